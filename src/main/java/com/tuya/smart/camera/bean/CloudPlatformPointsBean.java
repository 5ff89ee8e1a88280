package com.tuya.smart.camera.bean;

/**
 * One saved PTZ point of the camera (tuya.m.ipc.memory.point.list): its cloud id, its point id on the camera
 * (decimal) and its name.
 */
public class CloudPlatformPointsBean {
    private String id;
    private String mpId;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMpId() { return mpId; }
    public void setMpId(String mpId) { this.mpId = mpId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
