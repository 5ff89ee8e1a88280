package com.tuya.smart.common;

import java.util.UUID;

/** GATT ids of a mesh node: the proxy service (data in / out) and the OTA service (write / read). */
public final class MeshUuids {
    public static final UUID PROXY_SERVICE_UUID = uuid16(0x1828);
    public static final UUID PROXY_DATA_IN_UUID = uuid16(0x2ADD);
    public static final UUID PROXY_DATA_OUT_UUID = uuid16(0x2ADE);
    public static final UUID WRITE_SERVICE_UUID = uuid16(0x7FD0);
    public static final UUID WRITE_CHARACTERISTIC_UUID = uuid16(0x7FD1);
    /**
     * This is the same service id as writes; only the characteristic differs.
     */
    public static final UUID READ_SERVICE_UUID = uuid16(0x7FD0);
    public static final UUID READ_CHARACTERISTIC_UUID = uuid16(0x7FD2);

    private MeshUuids() {
    }

    /**
     * Puts a 16-bit id into the Bluetooth base UUID: 0x1828 gives
     * 00001828-0000-1000-8000-00805f9b34fb.
     */
    static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
