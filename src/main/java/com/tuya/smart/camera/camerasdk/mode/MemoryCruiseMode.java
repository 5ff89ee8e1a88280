package com.tuya.smart.camera.camerasdk.mode;

/**
 * How the camera cruises: over the whole pan range or along the saved PTZ points; with its dp value.
 */
public enum MemoryCruiseMode {
    /**
     * Dp values are strings, so publish getDpValue, not the ordinal.
     */
    FULL_CURISE("0"),
    MEMORY_CURISE("1");

    private final String dpValue;

    MemoryCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
