/*
 * Static factory helpers that each create a new list item object, copy the given arguments into
 * it, and return it. Most methods build the item with a no-argument constructor followed by
 * setters; a few pass everything to the item's own constructor instead. There is no shared state
 * and no call order. Overloads differ only in which extra fields they set, and any field a method
 * does not set keeps the item's own starting value.
 */
package com.tuya.smart.camera.newui.utils;

import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;

import unnamed.BaseItem;
import unnamed.ButtonItem;
import unnamed.ButtonMessageItem;
import unnamed.ButtonUpdateItem;
import unnamed.CheckClickItem;
import unnamed.CheckItem;
import unnamed.ClickItem;
import unnamed.GridListItem;
import unnamed.SeekBarItem;
import unnamed.SwitchItem;
import unnamed.SwitchSubItem;
import unnamed.TextItem;
import unnamed.TitleItem;
import unnamed.UpdateItem;

/**
 * @attention generate item
 */
public final class DelegateUtil {

    /**
     * A private constructor stops instantiation; every member is static and is called as
     * DelegateUtil.generateX.
     */
    private DelegateUtil(){}

    /**
     * Each call returns a fresh UpdateItem. The position is stored exactly as given, and this
     * method does no range check on it.
     */
    public static UpdateItem generateUpdateItem(String title, String subTitle, BaseItem.ItemType type, int position) {
        UpdateItem updateItem = new UpdateItem();
        updateItem.setTitle(title);
        updateItem.setSubtitle(subTitle);
        updateItem.setType(type);
        updateItem.setPosition(position);

        return updateItem;
    }

    /**
     * The action is only stored on the item and is never invoked here. The enable flag goes to
     * setEnabled unchanged.
     */
    public static ButtonMessageItem generateButtonMessageItem(String title, String subTitle, String value, BaseItem.ItemType type, ButtonMessageItem.Action action, boolean enable) {
        ButtonMessageItem buttonMessageItem = new ButtonMessageItem();
        buttonMessageItem.setTitle(title);
        buttonMessageItem.setSubtitle(subTitle);
        buttonMessageItem.setValue(value);
        buttonMessageItem.setType(type);
        buttonMessageItem.setAction(action);
        buttonMessageItem.setEnabled(enable);

        return buttonMessageItem;
    }

    /**
     * This variant never calls setValue, so the item's value stays at whatever CheckItem starts
     * with. The five-argument overload below differs only by also setting a value.
     */
    public static CheckItem generateCheckItem(String title, String subTitle, BaseItem.ItemType type, boolean checked) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(title);
        checkItem.setSubtitle(subTitle);
        checkItem.setType(type);
        checkItem.setChecked(checked);

        return checkItem;
    }

    public static CheckItem generateCheckItem(String title, String subTitle, String value, BaseItem.ItemType type, boolean checked) {
        CheckItem checkItem = new CheckItem();
        checkItem.setTitle(title);
        checkItem.setSubtitle(subTitle);
        checkItem.setValue(value);
        checkItem.setType(type);
        checkItem.setChecked(checked);

        return checkItem;
    }

    /**
     * This overload leaves clickable unset. The seven-argument overload below is identical except
     * that it also calls setClickable.
     */
    public static CheckClickItem generateCheckClickItem(String title, String subTitle, String value, BaseItem.ItemType type, CheckClickItem.Action action, boolean checked) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(title);
        checkClickItem.setSubtitle(subTitle);
        checkClickItem.setValue(value);
        checkClickItem.setType(type);
        checkClickItem.setAction(action);
        checkClickItem.setChecked(checked);

        return checkClickItem;
    }

    /**
     * Unlike the check and switch builders, ClickItem gets an enabled flag rather than a checked
     * state.
     */
    public static ClickItem generateClickItem(String title, String subTitle, String value, BaseItem.ItemType type, boolean enable) {
        ClickItem clickItem = new ClickItem();
        clickItem.setTitle(title);
        clickItem.setSubtitle(subTitle);
        clickItem.setValue(value);
        clickItem.setType(type);
        clickItem.setEnabled(enable);

        return clickItem;
    }

    public static CheckClickItem generateCheckClickItem(String title, String subTitle, String value, BaseItem.ItemType type, CheckClickItem.Action action, boolean checked, boolean clickable) {
        CheckClickItem checkClickItem = new CheckClickItem();
        checkClickItem.setTitle(title);
        checkClickItem.setSubtitle(subTitle);
        checkClickItem.setValue(value);
        checkClickItem.setType(type);
        checkClickItem.setAction(action);
        checkClickItem.setChecked(checked);
        checkClickItem.setClickable(clickable);

        return checkClickItem;
    }

    /**
     * All three arguments go to the ButtonUpdateItem constructor, so no ItemType is set by this
     * method.
     */
    public static ButtonUpdateItem generateButtonUpdateItem(String title, String subTitle, ButtonUpdateItem.Action action) {
        return new ButtonUpdateItem(title,subTitle, action);
    }

    /**
     * SwitchItem is given no value. generateSwitchSubItem below builds a SwitchSubItem with the
     * same fields plus a value.
     */
    public static SwitchItem generateSwitchItem(String title, String subTitle, BaseItem.ItemType type, boolean checked) {
        SwitchItem switchItem = new SwitchItem();
        switchItem.setTitle(title);
        switchItem.setSubtitle(subTitle);
        switchItem.setType(type);
        switchItem.setChecked(checked);

        return switchItem;
    }

    public static SwitchSubItem generateSwitchSubItem(String title, String subTitle, String value, BaseItem.ItemType type, boolean checked) {
        SwitchSubItem switchSubItem = new SwitchSubItem();
        switchSubItem.setTitle(title);
        switchSubItem.setSubtitle(subTitle);
        switchSubItem.setValue(value);
        switchSubItem.setType(type);
        switchSubItem.setChecked(checked);

        return switchSubItem;
    }

    /**
     * The key is used twice, once as the GridListItem constructor argument and once as its title.
     * The list reference is passed to setThirdControls as given.
     */
    public static GridListItem generateGridListItem(String key, ArrayList<ThirdControlBean> list) {
        GridListItem listItem = new GridListItem(key);
        listItem.setThirdControls(list);
        listItem.setTitle(key);
        return listItem;
    }

    /**
     * Level is not set here, so the item keeps TitleItem's starting level.
     */
    public static TitleItem generateTitleItem(String title, String subtitle) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setSubtitle(subtitle);

        return titleItem;
    }

    /**
     * This is identical to generateTitleItem except for setLevel(1), which is the only difference
     * between the two title kinds produced in this class.
     */
    public static TitleItem generateMainTitleItem(String title, String subtitle) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTitle(title);
        titleItem.setSubtitle(subtitle);
        titleItem.setLevel(1);

        return titleItem;
    }

    /**
     * Both strings go straight to the ButtonItem constructor, and TextItem below is built the same
     * way.
     */
    public static ButtonItem generateButtonItem(String title, String message) {
        return new ButtonItem(title,message);
    }

    public static TextItem generateTextItem(String title, String message) {
        return new TextItem(title,message);
    }

    /**
     * The progress value is passed through unchanged, with no clamping to any range here.
     */
    public static SeekBarItem generateSeekBarItem(String title, int progress) {
        return new SeekBarItem(title, progress);
    }
}
