package com.tuya.smart.camera.bean;

/**
 * A day with cloud-stored recordings: the day ("yyyy-MM-dd") and its count as the cloud answers
 * them, and the day's first and last second (seconds since 1970) in the time zone it was asked in.
 */
public class CloudDayBean {
    private String uploadDay;
    private int count;
    /**
     * These two are filled by CameraCloudCacheManager, not by the cloud. The end is the start plus
     * 86399, for example 86400 to 172799. A day that does not parse gets a start of 0.
     */
    private long currentStartDayTime;
    private long currentDayEndTime;

    public String getUploadDay() {
        return uploadDay;
    }

    public void setUploadDay(String uploadDay) {
        this.uploadDay = uploadDay;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getCurrentStartDayTime() {
        return currentStartDayTime;
    }

    public void setCurrentStartDayTime(long currentStartDayTime) {
        this.currentStartDayTime = currentStartDayTime;
    }

    public long getCurrentDayEndTime() {
        return currentDayEndTime;
    }

    public void setCurrentDayEndTime(long currentDayEndTime) {
        this.currentDayEndTime = currentDayEndTime;
    }
}
