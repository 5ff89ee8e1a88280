package com.tuya.smart.ble.bean;

/** The cloud's answer to an activation: the device's local key. */
public class BLEActiveBean {
    /**
     * Null until setLocalKey is called.
     */
    private String localKey;

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }
}
