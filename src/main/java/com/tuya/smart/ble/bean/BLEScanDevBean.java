package com.tuya.smart.ble.bean;

/** A device seen by the scanner, read from its advertisement. */
public class BLEScanDevBean {
    /**
     * Filled by BLEScanner.parse; version and isBind come from the first two advertisement bytes.
     */
    public String address;
    public String deviceName;
    public String devUuId;
    public String productId;
    public int version;
    public boolean isBind;
    public boolean isTuyaDevice;

    @Override
    public String toString() {
        return "BLEScanDevBean{" + address + ", uuid=" + devUuId + ", v=" + version + ", bound=" + isBind + "}";
    }
}
