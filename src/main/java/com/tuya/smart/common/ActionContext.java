package com.tuya.smart.common;

/** What a mesh OTA acts on: the proxy node, its unicast address, the firmware, who hears the outcome. */
public class ActionContext {
    private final String macAddress;
    private final int unicastAddress;
    private final byte[] firmwareData;
    private final BleOtaAction.OtaCallback callback;

    /**
     * The firmware array is kept as given, not copied. The callback may be null; BleOtaAction
     * checks for that before reporting.
     */
    public ActionContext(String macAddress, int unicastAddress, byte[] firmwareData, BleOtaAction.OtaCallback callback) {
        this.macAddress = macAddress;
        this.unicastAddress = unicastAddress;
        this.firmwareData = firmwareData;
        this.callback = callback;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getUnicastAddress() {
        return unicastAddress;
    }

    public byte[] getFirmwareData() {
        return firmwareData;
    }

    public BleOtaAction.OtaCallback getCallback() {
        return callback;
    }
}
