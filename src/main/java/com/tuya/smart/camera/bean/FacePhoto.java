package com.tuya.smart.camera.bean;

/**
 * A face the camera saw that waits for the user to confirm it: the scene picture, the cut-out
 * face, when (seconds, as text) and on which device.
 */
public class FacePhoto {
    private String id;
    private String scenePath;
    private String facePath;
    /**
     * This is seconds as text. Parse it and multiply by 1000 as a long before passing it to calls
     * that take milliseconds.
     */
    private String createTime;
    private String devName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScenePath() {
        return scenePath;
    }

    public void setScenePath(String scenePath) {
        this.scenePath = scenePath;
    }

    public String getFacePath() {
        return facePath;
    }

    public void setFacePath(String facePath) {
        this.facePath = facePath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }
}
