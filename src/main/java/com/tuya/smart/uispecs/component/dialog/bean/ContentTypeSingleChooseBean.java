/*
 * Holds a single-choice page's item texts and the index of the current choice.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

import java.util.List;

/**
 * A page choosing one of its items by index.
 */
public class ContentTypeSingleChooseBean extends AbsContentTypeViewBean {
    private List<String> items;
    /**
     * Index into items. buildPage copies it into first, and each tap then overwrites it, so it
     * always holds the latest choice.
     */
    private int chooseItem;

    public List<String> getItems() { return items; }
    public void setItems(List<String> items) { this.items = items; }
    public int getChooseItem() { return chooseItem; }
    public void setChooseItem(int chooseItem) { this.chooseItem = chooseItem; }
}
