/*
 * Immutable pair of a string key and a byte array; the array is stored and returned as the same
 * reference, not copied.
 */
package com.tuya.smart.common;

public class BinaryPayload {

    private final String key;
    private final byte[] data;

    public BinaryPayload(String key, byte[] data) {
        this.key = key;
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    public String getKey() {
        return this.key;
    }
}
