// Stand-in for the maker SDK's group bean: a named set of devices of the stand-in home.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder; devIds starts empty and a setter stores the given list as is.
 */
public class GroupBean {
    private long id;
    private String name;
    private String iconUrl;
    private long roomId;
    private List<String> devIds = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public List<String> getDevIds() { return devIds; }
    public void setDevIds(List<String> devIds) { this.devIds = devIds; }
}
