package com.tuya.smart.common;

/**
 * Holds a string and a byte array by reference. The array is not copied.
 */
public class BinaryPayload {

    private final String data;
    private final byte[] key;

    public BinaryPayload(String data, byte[] key) {
        this.data = data;
        this.key = key;
    }

    public byte[] getData() {
        return this.key;
    }

    public String getKey() {
        return this.data;
    }
}
