package com.tuya.smart.camera.camerasdk.mode;

/**
 * When the camera cruises: all day or in a scheduled time; with its dp value.
 */
public enum MemoryTimeCruiseMode {
    /**
     * Publish getDpValue, a string, not the ordinal.
     */
    ALL_DAY("0"),
    SCHEDULE("1");

    private final String dpValue;

    MemoryTimeCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
