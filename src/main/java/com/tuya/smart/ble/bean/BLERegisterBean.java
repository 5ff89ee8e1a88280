package com.tuya.smart.ble.bean;

/** The cloud's answer to a registration: the new device id. */
public class BLERegisterBean {
    /**
     * Null until setDevId is called.
     */
    private String devId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
