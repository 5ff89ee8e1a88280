package com.tuya.smart.common;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.PacketBuilder;

/**
 * Network layer of the mesh link. A network PDU is
 * {@code ivi|nid u8 | ttl u8 | seq u24 | src u16 | AES-CTR(netKey, netNonce, dst u16 | upper) | mic[4]},
 * netNonce = {@code 00 | ttl | seq | src | 00 00 | ivIndex u32}, nid = low 7 bits of MD5(netKey)[0].
 * With an app key the upper part is {@code AES-CTR(appKey, nonce, access) | mic[4]}, else the access bytes
 * (proxy configuration). mic = the first 4 bytes of HMAC-SHA256(key, nonce | plain).
 */
public class MeshNetworkKey {
    private final byte[] netKey;
    private final int ivIndex;
    private final int nid;

    public MeshNetworkKey(byte[] netKey, int ivIndex) {
        this.netKey = netKey;
        this.ivIndex = ivIndex;
        this.nid = PacketBuilder.md5(netKey)[0] & 0x7F;
    }

    public int getIvIndex() {
        return ivIndex;
    }

    public byte[] encrypt(int seq, byte[] src, byte[] dst, byte[] appKey, int ivIndex, byte[] nonce, byte[] deviceBytes,
                          int ttl, byte[] access) {
        try {
            byte[] upper = access;
            if (appKey != null && appKey.length > 0) {
                upper = seal(appKey, nonce, access);
            }
            byte[] header = ByteBuffer.allocate(7).put((byte) (((ivIndex & 1) << 7) | nid)).put((byte) ttl)
                    .put((byte) (seq >> 16)).put((byte) (seq >> 8)).put((byte) seq).put(src, 0, 2).array();
            byte[] body = ByteBuffer.allocate(2 + upper.length).put(dst, 0, 2).put(upper).array();
            byte[] sealed = seal(netKey, netNonce(header, ivIndex), body);
            return ByteBuffer.allocate(header.length + sealed.length).put(header).put(sealed).array();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a whole proxy PDU (type byte first): a ControlMessage for type 2, else a Message. */
    public Message decrypt(byte[] proxyPdu) throws ExtendedInvalidCipherTextException {
        if (proxyPdu.length < 1 + 7 + 2 + 4 || (proxyPdu[1] & 0x7F) != nid) {
            throw new ExtendedInvalidCipherTextException("not of this network", "network");
        }
        byte[] header = Arrays.copyOfRange(proxyPdu, 1, 8);
        byte[] body = open(netKey, netNonce(header, ivIndex), Arrays.copyOfRange(proxyPdu, 8, proxyPdu.length));
        if (body == null) {
            throw new ExtendedInvalidCipherTextException("mic mismatch", "network");
        }
        int src = ((header[5] & 0xFF) << 8) | (header[6] & 0xFF);
        int dst = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
        byte[] upper = Arrays.copyOfRange(body, 2, body.length);
        if (proxyPdu[0] == 2) {
            return new ControlMessage(src, dst, upper[0] & 0xFF, Arrays.copyOfRange(upper, 1, upper.length));
        }
        return new Message(src, dst, upper);
    }

    /** The access bytes of an upper part sealed with an app key, or null when its mic is wrong. */
    public static byte[] openAccess(byte[] appKey, byte[] upper) {
        return open(appKey, NonceUtil.generate(appKey), upper);
    }

    private static byte[] netNonce(byte[] header, int ivIndex) {
        return ByteBuffer.allocate(13).put((byte) 0).put(header, 1, 6).putShort((short) 0).putInt(ivIndex).array();
    }

    static byte[] seal(byte[] key, byte[] nonce, byte[] plain) throws GeneralSecurityException {
        byte[] cipher = ctr(key, nonce, plain);
        byte[] out = Arrays.copyOf(cipher, cipher.length + 4);
        System.arraycopy(mic(key, nonce, plain), 0, out, cipher.length, 4);
        return out;
    }

    static byte[] open(byte[] key, byte[] nonce, byte[] sealed) {
        try {
            if (sealed.length < 4) {
                return null;
            }
            byte[] plain = ctr(key, nonce, Arrays.copyOf(sealed, sealed.length - 4));
            boolean ok = Arrays.equals(mic(key, nonce, plain), Arrays.copyOfRange(sealed, sealed.length - 4, sealed.length));
            return ok ? plain : null;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] ctr(byte[] key, byte[] nonce, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Arrays.copyOf(nonce, 16)));
        return cipher.doFinal(data);
    }

    private static byte[] mic(byte[] key, byte[] nonce, byte[] plain) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(nonce);
        return Arrays.copyOf(mac.doFinal(plain), 4);
    }
}
