package com.tuya.smart.common;

/** Set Filter Type (opcode 0): 0 = white list, 1 = black list. */
public class ProxyFilterSetState extends ProxyState {
    private final int filterType;

    public ProxyFilterSetState(int filterType) {
        this.filterType = filterType;
    }

    @Override
    byte[] access() {
        // Opcode 0, followed by the one-byte filter type.
        return new byte[]{0, (byte) filterType};
    }
}
