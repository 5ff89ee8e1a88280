/*
 * Wraps a fixed access payload as a mesh command that is sealed on demand: the constructor only
 * records the message type, sequence number, TTL, maximum length and payload, and encrypt does the
 * rest. encrypt stores the target MAC, the hex-decoded key, the network key and the callback in
 * inherited fields. It then fetches the access bytes, passes them with the sequence number and TTL
 * to the network key for sealing, and finally calls assemble.
 */
package com.tuya.smart.common;

import android.support.annotation.NonNull;

import unnamed.HexDecoder;

public class EncryptedMeshCommand extends MeshCommand {
    private static final int VERSION = 4;
    private final int sequenceNumber;
    private final int messageType;
    private final int maxLength;
    private final int ttl;
    private byte[] payload;

    public EncryptedMeshCommand(int messageType, final int sequenceNumber, int ttl,
                                int maxLength, @NonNull final byte[] payload) {
        this.messageType = messageType;
        this.sequenceNumber = sequenceNumber;
        this.ttl = ttl;
        this.maxLength = maxLength;
        this.payload = payload;
    }

    @Override
    public int getTtl() {
        return ttl;
    }

    @Override
    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public byte[] getAccessBytes() {
        // Side effect: each call builds a fresh application nonce for the sealing.
        nonce = NonceUtil.generate(keyBytes);
        return payload;
    }

    @Override
    public void encrypt(String macAddress, String password, MeshNetworkKey networkKey, byte[] src, byte[] dst, MeshSender.MeshCallback callback) {
        this.macAddress = macAddress;
        // keyBytes is the app key that networkKey.encrypt seals the access bytes with.
        this.keyBytes = HexDecoder.decodeHex(password);
        this.networkKey = networkKey;
        this.callback = callback;
        // This call has to come after keyBytes is set, because getAccessBytes derives the nonce
        // from keyBytes and the sealing below uses that nonce.
        final byte[] access = getAccessBytes();
        encryptedBytes = this.networkKey.encrypt(sequenceNumber, src, dst, keyBytes, ivIndex, nonce, deviceBytes, getTtl(), access);
        assemble();
    }

    public final int getSequenceNumber() {
        return sequenceNumber;
    }

    public int getMessageType() {
        return messageType;
    }
}
