package com.tuya.smart.camera.camerasdk.mode;

/**
 * The doorbell's chime type, with its value in the device's chime type dp. NONE is no choice and
 * is never sent.
 */
public enum ChimeMode {
    MECHIANEL("0"), DIGITAL("1"), WITHOUT("2"), NONE("");

    private final String dpValue;

    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}
