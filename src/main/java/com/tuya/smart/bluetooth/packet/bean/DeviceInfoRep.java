/*
 * The device's info reply: device and protocol versions, whether it is bound, its random and an
 * auth key; toString leaves out the key and random.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class DeviceInfoRep extends Reps {
    public String deviceVersion;
    public String protocolVersion;
    public boolean isBind;
    public byte[] srand;
    public String authKey;

    @Override
    public String toString() {
        return "DeviceInfoRep{dv=" + deviceVersion + ", pv=" + protocolVersion + ", isBind=" + isBind + "}";
    }
}
