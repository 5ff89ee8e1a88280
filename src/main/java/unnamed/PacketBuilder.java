package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the frames of the BLE link (protocol 2.0), all big-endian:
 * <pre>
 * plain frame: sn u32 | ackSn u32 | code u16 | len u16 | payload[len] | crc16 u16 (CRC-16/MODBUS of the bytes before)
 * envelope:    keyIndex u8 | iv[16] | AES-128-CBC/PKCS5(key, iv, plain frame)
 * writes:      chunk 0 = 0 | envelope length u16 | 17 bytes; chunk n = n mod 256 | 19 bytes (20 bytes at most each)
 * dp list:     repeated dpId u8 | type u8 | len u16 | value[len]
 * </pre>
 */
public final class PacketBuilder {
    public static final int MTU = 20;
    static final int HEADER = 12;

    private PacketBuilder() {
    }

    public static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int crc16(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    public static byte[] frame(int sn, int ackSn, int code, byte[] payload) {
        ByteBuffer buffer = ByteBuffer.allocate(HEADER + payload.length + 2);
        buffer.putInt(sn).putInt(ackSn).putShort((short) code).putShort((short) payload.length).put(payload);
        byte[] out = buffer.array();
        int crc = crc16(out, out.length - 2);
        out[out.length - 2] = (byte) (crc >> 8);
        out[out.length - 1] = (byte) crc;
        return out;
    }

    public static byte[] seal(int keyIndex, byte[] key, byte[] iv, byte[] plain) throws GeneralSecurityException {
        byte[] body = aes(Cipher.ENCRYPT_MODE, key, iv, plain);
        return ByteArrayUtils.concat(new byte[]{(byte) keyIndex}, iv, body);
    }

    static byte[] aes(int mode, byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    public static List<byte[]> split(byte[] envelope) {
        List<byte[]> chunks = new ArrayList<>();
        int at = 0;
        for (int n = 0; at < envelope.length; n++) {
            int head = n == 0 ? 3 : 1;
            int take = Math.min(MTU - head, envelope.length - at);
            byte[] chunk = new byte[head + take];
            chunk[0] = (byte) n;
            if (n == 0) {
                chunk[1] = (byte) (envelope.length >> 8);
                chunk[2] = (byte) envelope.length;
            }
            System.arraycopy(envelope, at, chunk, head, take);
            chunks.add(chunk);
            at += take;
        }
        return chunks;
    }

    public static byte[] buildMultiFrame(List<Integer> dpIds, List<Integer> dpTypes, List<byte[]> dpValues) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < dpIds.size(); i++) {
            byte[] value = dpValues.get(i);
            out.write(dpIds.get(i));
            out.write(dpTypes.get(i));
            out.write(value.length >> 8);
            out.write(value.length);
            out.write(value, 0, value.length);
        }
        return out.toByteArray();
    }
}
