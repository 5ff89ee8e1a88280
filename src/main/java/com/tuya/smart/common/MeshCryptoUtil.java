package com.tuya.smart.common;

public final class MeshCryptoUtil {
    private MeshCryptoUtil() {
    }

    /** A 16-bit mesh address, high byte first. */
    public static byte[] getAddressBytes(int address) {
        return new byte[]{(byte) (address >> 8), (byte) address};
    }
}
