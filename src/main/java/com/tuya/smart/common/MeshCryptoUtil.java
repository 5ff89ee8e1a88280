/*
 * Wraps BouncyCastle primitives as byte-array functions: single-block AES, AES-CMAC over several
 * parts, and AES-CCM for sealing or opening, plus key functions built on CMAC. k2 and k4 both
 * start from s1 salts and chain CMAC calls, so they depend directly on cmac.
 */
package com.tuya.smart.common;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CCMBlockCipher;
import org.bouncycastle.crypto.modes.CCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;

/** The Mesh Profile's AES, AES-CMAC, AES-CCM (BouncyCastle) and its key functions s1, k2, k4. */
public final class MeshCryptoUtil {
    private MeshCryptoUtil() {
    }

    /** A 16-bit mesh address, high byte first. */
    public static byte[] getAddressBytes(int address) {
        // Keeps only the low 16 bits: 0x1234 and 0x11234 both give {0x12, 0x34}.
        return new byte[]{(byte) (address >> 8), (byte) address};
    }

    static byte[] cmac(byte[] key, byte[]... parts) {
        CMac mac = new CMac(AESEngine.newInstance());
        mac.init(new KeyParameter(key));
        // The parts are fed in order, so the result equals one CMAC over their concatenation.
        for (byte[] part : parts) {
            mac.update(part, 0, part.length);
        }
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return out;
    }

    static byte[] s1(String m) {
        return cmac(new byte[16], m.getBytes(StandardCharsets.US_ASCII));
    }

    /** k2(N, P) = NID (1 byte, 7 bits) | EncryptionKey | PrivacyKey. */
    static byte[] k2(byte[] n, byte[] p) {
        // T1 uses P and counter 1; T2 and T3 each start with the previous T and use counters 2 and
        // 3, giving 1 + 16 + 16 = 33 bytes.
        byte[] t = cmac(s1("smk2"), n);
        byte[] t1 = cmac(t, p, new byte[]{1});
        byte[] t2 = cmac(t, t1, p, new byte[]{2});
        byte[] t3 = cmac(t, t2, p, new byte[]{3});
        byte[] out = new byte[33];
        out[0] = (byte) (t1[15] & 0x7F);
        System.arraycopy(t2, 0, out, 1, 16);
        System.arraycopy(t3, 0, out, 17, 16);
        return out;
    }

    /** k4(N) = AID (6 bits). */
    static int k4(byte[] n) {
        // The low 6 bits of the last byte of the second CMAC, so 0 to 63.
        return cmac(cmac(s1("smk4"), n), "id6".getBytes(StandardCharsets.US_ASCII), new byte[]{1})[15] & 0x3F;
    }

    /** AES of one block. */
    static byte[] aes(byte[] key, byte[] block) {
        BlockCipher aes = AESEngine.newInstance();
        aes.init(true, new KeyParameter(key));
        byte[] out = new byte[16];
        aes.processBlock(block, 0, out, 0);
        return out;
    }

    /** AES-CCM: seals (data | MIC of micBytes) or opens, throwing on a wrong MIC. */
    static byte[] ccm(boolean seal, byte[] key, byte[] nonce, int micBytes, byte[] data) throws InvalidCipherTextException {
        CCMModeCipher ccm = CCMBlockCipher.newInstance(AESEngine.newInstance());
        ccm.init(seal, new AEADParameters(new KeyParameter(key), micBytes * 8, nonce));
        // Sealing adds micBytes to the length and opening removes them, so 10 bytes with micBytes
        // 4 seal to 14. doFinal writes after the n bytes returned by processBytes and checks the
        // MIC when opening.
        byte[] out = new byte[ccm.getOutputSize(data.length)];
        int n = ccm.processBytes(data, 0, data.length, out, 0);
        ccm.doFinal(out, n);
        return out;
    }
}
