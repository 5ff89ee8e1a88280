/*
 * Mutable tile data for one device or group, filled through setters and read by the list adapters
 * and room pages. RoomDevAdapter.filter keeps a tile on a room page when its roomId matches the
 * page or the page is ALL_ROOM_ID. The monitor dp, the sensor list, switchStatus and online match
 * the inputs of SensorStatusView.setSensorData.
 */
package com.tuya.smart.homepage.view.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device or group tile. The id is its tag (see DeviceTagUtils); the switch status is 0 without
 * a switch, 1 on, 2 off.
 */
public class HomeItemUIBean implements IHomeUIItem, IDevUIBean {
    private String id;
    private String devId;
    private String title;
    private String iconUrl;
    /**
     * RoomDevAdapter.filter compares roomId, not this name, when it picks a page's tiles.
     */
    private String roomBelong;
    private long roomId;
    private boolean group;
    /**
     * Starts true, so a tile whose status was never set counts as online.
     */
    private boolean online = true;
    private boolean shared;
    private boolean camera;
    private boolean showAllSubItems;
    /**
     * Defaults to 0, the no-switch value.
     */
    private int switchStatus;
    private ClientDpUiBean monitorUIBean;
    /**
     * Both lists start empty, and their getters return the live lists, so callers fill them in
     * place; there are no setters for them.
     */
    private List<ClientDpUiBean> sensorUIBeanList = new ArrayList<>();
    private List<ClientDpUiBean> deviceUiBeanList = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getRoomBelong() { return roomBelong; }
    public void setRoomBelong(String roomBelong) { this.roomBelong = roomBelong; }
    public long getRoomId() { return roomId; }
    public void setRoomId(long roomId) { this.roomId = roomId; }
    public boolean isGroup() { return group; }
    public void setGroup(boolean group) { this.group = group; }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }
    public boolean isShared() { return shared; }
    public void setShared(boolean shared) { this.shared = shared; }
    public boolean isCamera() { return camera; }
    public void setCamera(boolean camera) { this.camera = camera; }
    public boolean isShowAllSubItems() { return showAllSubItems; }
    public void setShowAllSubItems(boolean showAllSubItems) { this.showAllSubItems = showAllSubItems; }
    public int getSwitchStatus() { return switchStatus; }
    public void setSwitchStatus(int switchStatus) { this.switchStatus = switchStatus; }
    public ClientDpUiBean getMonitorUIBean() { return monitorUIBean; }
    public List<ClientDpUiBean> getSensorUIBeanList() { return sensorUIBeanList; }
    public List<ClientDpUiBean> getDeviceUiBeanList() { return deviceUiBeanList; }

    /**
     * Only the device dp list counts here; sensor dps alone don't give a tile sub items.
     */
    public boolean hasSubItems() {
        return !deviceUiBeanList.isEmpty();
    }
}
