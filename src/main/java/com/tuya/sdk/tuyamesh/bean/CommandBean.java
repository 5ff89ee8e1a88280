package com.tuya.sdk.tuyamesh.bean;

import java.util.UUID;

/** One GATT write or read: node, service, characteristic, data. */
public class CommandBean {
    /**
     * Public fields, all null until the caller fills them.
     */
    public String macAddress;
    public UUID serviceUUID;
    public UUID characteristicUUID;
    public byte[] data;

    /**
     * Same as the constructor.
     */
    public static CommandBean newInstance() {
        return new CommandBean();
    }
}
