package com.tuya.smart.camera.camerasdk.bean;

/**
 * One recorded piece on a day's time line (seconds since 1970): where it starts and ends, where play is, and for
 * cloud pieces the storage prefix.
 */
public class TimePieceBean {
    /**
     * Seconds as an int. Use the millisecond getter rather than multiplying this value yourself.
     */
    private int startTime;
    private int endTime;
    private int playTime;
    private int prefix;

    public int getStartTime() { return startTime; }
    public void setStartTime(int startTime) { this.startTime = startTime; }
    public int getEndTime() { return endTime; }
    public void setEndTime(int endTime) { this.endTime = endTime; }
    public int getPlayTime() { return playTime; }
    public void setPlayTime(int playTime) { this.playTime = playTime; }
    public int getPrefix() { return prefix; }
    public void setPrefix(int prefix) { this.prefix = prefix; }
    /**
     * Multiplying by 1000L widens to long first, because an int would overflow: 1700000000 gives
     * 1700000000000.
     */
    public long getStartTimeInMillisecond() { return startTime * 1000L; }
}
