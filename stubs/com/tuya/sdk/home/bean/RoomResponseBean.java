// Stand-in for the maker SDK's cloud room response bean.
package com.tuya.sdk.home.bean;

public class RoomResponseBean {
    private long id;
    private String name;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
