package com.tuya.smart.common;

import com.tuya.sdk.sigmesh.bean.ControlMessage;
import com.tuya.sdk.sigmesh.bean.Message;
import com.tuya.sdk.sigmesh.util.ExtendedInvalidCipherTextException;

import org.bouncycastle.crypto.InvalidCipherTextException;

import java.util.Arrays;

/**
 * Network layer of a mesh network (Mesh Profile): NID, EncryptionKey and PrivacyKey are k2(NetKey, 00). A network PDU
 * is {@code IVI|NID u8 | CTL|TTL u8 | SEQ u24 | SRC u16 | AES-CCM(EncryptionKey, nonce, DST u16 | transport PDU) | NetMIC},
 * the NetMIC 8 bytes for control messages (CTL 1), 4 for access messages; CTL|TTL, SEQ and SRC are obfuscated with
 * PECB = AES(PrivacyKey, 00 00 00 00 00 | IV Index | the first 7 bytes after them). The nonce is the network nonce
 * (type 00), or for proxy configuration messages (CTL 1, TTL 0, DST 0000) the proxy nonce (type 03).
 * An access message is sealed first with its app key (application nonce, 4-byte TransMIC) and carried unsegmented
 * behind the lower transport header {@code SEG 0 | AKF 1 | AID}.
 */
public class MeshNetworkKey {
    private final int ivIndex;
    private final int nid;
    private final byte[] encryptionKey;
    private final byte[] privacyKey;

    public MeshNetworkKey(byte[] netKey, int ivIndex) {
        // k2 with P = 00 gives 33 bytes: the NID in byte 0, then the 16-byte EncryptionKey, then
        // the 16-byte PrivacyKey.
        byte[] k2 = MeshCryptoUtil.k2(netKey, new byte[]{0});
        this.ivIndex = ivIndex;
        this.nid = k2[0];
        this.encryptionKey = Arrays.copyOfRange(k2, 1, 17);
        this.privacyKey = Arrays.copyOfRange(k2, 17, 33);
    }

    public int getIvIndex() {
        return ivIndex;
    }

    /** An access message sealed with appKey and nonce (NonceUtil.generate); without an app key, access is a transport control PDU. */
    public byte[] encrypt(int seq, byte[] src, byte[] dst, byte[] appKey, int ivIndex, byte[] nonce, byte[] deviceBytes,
                          int ttl, byte[] access) {
        try {
            // With no app key the payload goes out as a control PDU (CTL 1, 8-byte NetMIC) and has
            // no upper transport sealing.
            if (appKey == null || appKey.length == 0) {
                return seal(NonceUtil.NETWORK, 1, ttl, seq, src, dst, ivIndex, access);
            }
            // Only the type and byte 1 of nonce are used. SEQ, SRC, DST and IV Index come from
            // this message, so each message gets its own application nonce.
            byte[] upper = MeshCryptoUtil.ccm(true, appKey, NonceUtil.build(nonce[0], nonce[1], seq, src, dst, ivIndex), 4, access);
            byte[] lower = new byte[1 + upper.length];
            // Lower transport header is SEG 0 and AKF 1 (0x40), with the AID in the low bits.
            // openAccess checks for the same byte.
            lower[0] = (byte) (0x40 | MeshCryptoUtil.k4(appKey));
            System.arraycopy(upper, 0, lower, 1, upper.length);
            return seal(NonceUtil.NETWORK, 0, ttl, seq, src, dst, ivIndex, lower);
        } catch (InvalidCipherTextException e) {
            // The checked exception becomes unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** A proxy configuration message (opcode then parameters) from src. */
    public byte[] encryptProxyConfig(int seq, byte[] src, byte[] message) {
        try {
            return seal(NonceUtil.PROXY, 1, 0, seq, src, new byte[2], ivIndex, message);
        } catch (InvalidCipherTextException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] seal(int nonceType, int ctl, int ttl, int seq, byte[] src, byte[] dst, int ivIndex, byte[] transport)
            throws InvalidCipherTextException {
        // Plain header: CTL in bit 7 over a 7-bit TTL, so CTL 1 with TTL 0 gives 0x80. Only the
        // low 24 bits of seq are sent.
        byte[] header = {(byte) ((ctl << 7) | (ttl & 0x7F)), (byte) (seq >> 16), (byte) (seq >> 8), (byte) seq, src[0], src[1]};
        byte[] plain = new byte[2 + transport.length];
        System.arraycopy(dst, 0, plain, 0, 2);
        System.arraycopy(transport, 0, plain, 2, transport.length);
        byte[] sealed = MeshCryptoUtil.ccm(true, encryptionKey, nonce(nonceType, header, ivIndex), ctl == 1 ? 8 : 4, plain);
        byte[] pdu = new byte[7 + sealed.length];
        pdu[0] = (byte) (((ivIndex & 1) << 7) | nid);
        System.arraycopy(sealed, 0, pdu, 7, sealed.length);
        System.arraycopy(obfuscate(header, pdu, ivIndex), 0, pdu, 1, 6);
        return pdu;
    }

    /** Reads a whole proxy PDU (type byte first): a ControlMessage for a proxy configuration message (type 2), else a Message of the transport PDU. */
    public Message decrypt(byte[] proxyPdu) throws ExtendedInvalidCipherTextException {
        // The smallest accepted proxy PDU is 15 bytes: type, IVI|NID, 6 header bytes, 2 DST bytes,
        // 1 transport byte and a 4-byte NetMIC. The NID is the low 7 bits.
        if (proxyPdu.length < 1 + 7 + 2 + 1 + 4 || (proxyPdu[1] & 0x7F) != nid) {
            throw new ExtendedInvalidCipherTextException("not of this network", "network");
        }
        byte[] pdu = Arrays.copyOfRange(proxyPdu, 1, proxyPdu.length);
        byte[] header = obfuscate(Arrays.copyOfRange(pdu, 1, 7), pdu, ivIndex);
        int ctl = (header[0] >> 7) & 1;
        byte[] body;
        try {
            // Proxy PDU type 2 (proxy configuration) selects the proxy nonce. Any other type uses
            // the network nonce.
            body = MeshCryptoUtil.ccm(false, encryptionKey, nonce(proxyPdu[0] == 2 ? NonceUtil.PROXY : NonceUtil.NETWORK, header, ivIndex),
                    ctl == 1 ? 8 : 4, Arrays.copyOfRange(pdu, 7, pdu.length));
        } catch (InvalidCipherTextException e) {
            throw new ExtendedInvalidCipherTextException("mic mismatch", "network");
        }
        int seq = ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        int src = ((header[4] & 0xFF) << 8) | (header[5] & 0xFF);
        int dst = ((body[0] & 0xFF) << 8) | (body[1] & 0xFF);
        // A type 2 body is DST, then one opcode byte, then the parameters.
        if (proxyPdu[0] == 2) {
            return new ControlMessage(seq, src, dst, body[2] & 0xFF, Arrays.copyOfRange(body, 3, body.length));
        }
        return new Message(seq, src, dst, Arrays.copyOfRange(body, 2, body.length));
    }

    /** The access bytes of an access message sealed with appKey, or null when it is not (AKF 0, another AID, a wrong TransMIC). */
    public byte[] openAccess(byte[] appKey, Message message) {
        byte[] lower = message.getPayload();
        // Needs at least 5 bytes: the header byte plus a 4-byte TransMIC.
        if (lower.length < 5 || (lower[0] & 0xFF) != (0x40 | MeshCryptoUtil.k4(appKey))) {
            return null;
        }
        // Byte 1 is 0 (ASZMIC 0), which matches the 4-byte TransMIC.
        byte[] nonce = NonceUtil.build(NonceUtil.APPLICATION, 0, message.getSeq(), MeshCryptoUtil.getAddressBytes(message.getSrc()),
                MeshCryptoUtil.getAddressBytes(message.getDst()), ivIndex);
        try {
            return MeshCryptoUtil.ccm(false, appKey, nonce, 4, Arrays.copyOfRange(lower, 1, lower.length));
        } catch (InvalidCipherTextException e) {
            return null;
        }
    }

    /** The network or proxy nonce of a (plain) header CTL|TTL, SEQ, SRC. */
    private static byte[] nonce(int type, byte[] header, int ivIndex) {
        int seq = ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
        // The proxy nonce has a zero pad where the network nonce has CTL|TTL. DST is 0000 in both.
        return NonceUtil.build(type, type == NonceUtil.PROXY ? 0 : header[0], seq, new byte[]{header[4], header[5]}, new byte[2], ivIndex);
    }

    /** header XOR PECB, PECB from the 7 bytes after the header of pdu. */
    private byte[] obfuscate(byte[] header, byte[] pdu, int ivIndex) {
        // Block layout: bytes 0 to 4 are zero, bytes 5 to 8 hold the IV Index big-endian, and
        // bytes 9 to 15 hold the 7 pdu bytes.
        byte[] block = new byte[16];
        block[5] = (byte) (ivIndex >> 24);
        block[6] = (byte) (ivIndex >> 16);
        block[7] = (byte) (ivIndex >> 8);
        block[8] = (byte) ivIndex;
        System.arraycopy(pdu, 7, block, 9, 7);
        byte[] pecb = MeshCryptoUtil.aes(privacyKey, block);
        byte[] out = new byte[6];
        for (int i = 0; i < 6; i++) {
            out[i] = (byte) (header[i] ^ pecb[i]);
        }
        return out;
    }
}
