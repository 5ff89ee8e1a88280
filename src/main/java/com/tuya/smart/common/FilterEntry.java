package com.tuya.smart.common;

/** One address of a proxy filter, high byte first. */
public class FilterEntry {
    /**
     * Package-private so that code in this package reads the bytes directly.
     */
    final byte high;
    final byte low;

    public FilterEntry(byte high, byte low) {
        this.high = high;
        this.low = low;
    }
}
