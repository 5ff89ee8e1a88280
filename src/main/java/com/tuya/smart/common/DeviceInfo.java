/*
 * Immutable holder for a device's id, name, url, level and description.
 */
package com.tuya.smart.common;

public class DeviceInfo {

    private final String id;
    private final String name;
    private final int level;
    private final String description;
    private final String url;

    /**
     * The parameter order is id, name, url, level, description; url comes before level, unlike the
     * order of the fields.
     */
    public DeviceInfo(String id, String name, String url, int level, String description) {
        this.id  = id;
        this.name  = name;
        this.level = level;
        this.description = description;
        this.url   = url;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
