/*
 * An immutable id-and-name pair for a room tab, comparable by value so it can serve as a map key
 * or be checked against an earlier list.
 */
package com.tuya.smart.homepage.view.bean;

import android.text.TextUtils;

/**
 * A room tab: equal when id and name are.
 */
public class RoomUIBean {
    private final long id;
    private final String name;

    public RoomUIBean(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoomUIBean && ((RoomUIBean) o).id == id && TextUtils.equals(((RoomUIBean) o).name, name);
    }

    @Override
    public int hashCode() {
        // Hashes by id alone, which stays consistent with equals because equal rooms share an id;
        // ids beyond int range are truncated, so distinct ids may collide.
        return (int) id;
    }
}
