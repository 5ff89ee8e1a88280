package com.tuya.smart.common;

import unnamed.HexDecoder;

public final class HexStringUtil {
    private HexStringUtil() {
    }

    public static byte[] toBytes(String hex) {
        return HexDecoder.decodeHex(hex);
    }
}
