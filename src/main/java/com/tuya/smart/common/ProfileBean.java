/*
 * Immutable holder for a title, a note and two string lists of items and options.
 */
package com.tuya.smart.common;

import java.util.List;

public class ProfileBean {

    private final String title;
    private final List<String> items;
    private final List<String> options;
    private final String note;

    /**
     * The note is the second parameter, though it is the last field. Both lists are stored and
     * returned by reference.
     */
    public ProfileBean(String title, String note, List<String> items, List<String> options) {
        this.title = title;
        this.items = items;
        this.options = options;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getItems() {
        return items;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getNote() {
        return note;
    }
}
