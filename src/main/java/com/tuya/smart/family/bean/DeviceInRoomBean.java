/*
 * Holds an immutable device id, name, icon URL and room name for one row of the device order list.
 */
package com.tuya.smart.family.bean;

/**
 * A device with the room it is in.
 */
public class DeviceInRoomBean {
    private final String devId;
    private final String name;
    private final String iconUrl;
    /**
     * This can be null, as DeviceManageActivity passes null for a device in no room of the home.
     */
    private final String roomName;

    public DeviceInRoomBean(String devId, String name, String iconUrl, String roomName) {
        this.devId = devId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.roomName = roomName;
    }

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }
}
