package com.tuya.smart.camera.camerasdk.bean;

/**
 * One recorded piece on a day's time line (seconds since 1970): where it starts and ends, where play is, and for
 * cloud pieces the storage prefix.
 */
public class TimePieceBean {
    private int startTime;
    private int endTime;
    private int playTime;
    private String prefix;

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getPlayTime() { return playTime; }
    public void setPlayTime(int playTime) { this.playTime = playTime; }
    public String getPrefix() { return prefix; }
    public void setPrefix(String prefix) { this.prefix = prefix; }
}
