package com.tuya.smart.camera.camerasdk.mode;

/**
 * The doorbell chime type and its dp value; NONE is no choice made yet.
 */
public enum ChimeMode {
    /**
     * NONE has an empty dp value, which matches no chime type.
     */
    NONE(""),
    MECHIANEL("0"),
    DIGITAL("1"),
    WITHOUT("2");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
