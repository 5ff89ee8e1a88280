package com.tuya.smart.camera.camerasdk.bean;

/**
 * A saved PTZ point named in a command to the camera: its point id.
 */
public class MemoryPointData {
    /**
     * The point's id, as both the turn and delete commands send it.
     */
    private String mpId;

    public String getMpId() { return mpId; }
    public void setMpId(String mpId) { this.mpId = mpId; }
}
