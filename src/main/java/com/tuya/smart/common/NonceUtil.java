package com.tuya.smart.common;

import java.util.Arrays;

import unnamed.PacketBuilder;

/** The 13-byte access nonce of a key: the first 13 bytes of its MD5. */
public final class NonceUtil {
    private NonceUtil() {
    }

    public static byte[] generate(byte[] key) {
        return Arrays.copyOf(PacketBuilder.md5(key), 13);
    }
}
