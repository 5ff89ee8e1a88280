package com.tuya.smart.camera.bean;

/**
 * An event (motion) time range of the cloud recordings, seconds since 1970.
 */
public class TimeRangeBean {
    /**
     * Both times are seconds. Multiply by 1000L, not 1000, to get milliseconds without int
     * overflow.
     */
    private int startTime;
    private int endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
