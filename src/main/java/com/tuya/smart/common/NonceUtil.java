package com.tuya.smart.common;

import java.nio.ByteBuffer;

/** The 13-byte nonces of the Mesh Profile: type | byte 1 | SEQ u24 | SRC u16 | DST u16 (0000 but in the application nonce) | IV Index u32. */
public final class NonceUtil {
    static final int NETWORK = 0;
    static final int APPLICATION = 1;
    static final int PROXY = 3;

    private NonceUtil() {
    }

    /**
     * The nonce of an access message sealed with an app key: the application nonce (type 01, ASZMIC 0); the network
     * layer puts in each message's SEQ, SRC, DST and IV Index.
     */
    public static byte[] generate(byte[] key) {
        return build(APPLICATION, 0, 0, new byte[2], new byte[2], 0);
    }

    /**
     * Always 13 bytes. Only the low 24 bits of seq and the first two bytes of src and dst are
     * used. The IV Index is written big-endian.
     */
    static byte[] build(int type, int byte1, int seq, byte[] src, byte[] dst, int ivIndex) {
        return ByteBuffer.allocate(13).put((byte) type).put((byte) byte1).put((byte) (seq >> 16)).put((byte) (seq >> 8))
                .put((byte) seq).put(src, 0, 2).put(dst, 0, 2).putInt(ivIndex).array();
    }
}
