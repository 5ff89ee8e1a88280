/*
 * Builds the Add Addresses to Filter message: opcode 1 followed by two bytes per filter entry.
 */
package com.tuya.smart.common;

import java.util.List;

/** Add Addresses to Filter (opcode 1). */
public class ProxyAddAddressState extends ProxyState {
    private final List<FilterEntry> entries;

    public ProxyAddAddressState(List<FilterEntry> entries) {
        this.entries = entries;
    }

    @Override
    byte[] access() {
        // Each entry's high byte comes before its low byte. Two entries give 5 bytes, and an empty
        // list gives only the opcode.
        byte[] out = new byte[1 + 2 * entries.size()];
        out[0] = 1;
        for (int i = 0; i < entries.size(); i++) {
            out[1 + 2 * i] = entries.get(i).high;
            out[2 + 2 * i] = entries.get(i).low;
        }
        return out;
    }
}
