/*
 * Subclasses supply the TTL, the chunk length and the access bytes. assemble and getNetworkPdu
 * read encryptedBytes, and assemble also reads macAddress and callback, so these must be set
 * before either is used.
 */
package com.tuya.smart.common;

/** A mesh access message for a node: encrypt() seals it, assemble() writes it as proxy PDUs of type 0. */
public abstract class MeshCommand {
    protected String macAddress;
    protected byte[] keyBytes;
    protected MeshNetworkKey networkKey;
    protected MeshSender.MeshCallback callback;
    protected byte[] nonce;
    /**
     * Read from MeshManager when the command object is created, and 0 if no network key is set at
     * that moment; later key changes do not reach it.
     */
    protected int ivIndex = MeshManager.getInstance().getNetworkKey() == null ? 0 : MeshManager.getInstance().getNetworkKey().getIvIndex();
    protected byte[] deviceBytes;
    protected byte[] encryptedBytes;

    public abstract int getTtl();

    public abstract int getMaxLength();

    public abstract byte[] getAccessBytes();

    public abstract void encrypt(String macAddress, String password, MeshNetworkKey networkKey, byte[] src, byte[] dst,
                                 MeshSender.MeshCallback callback);

    public byte[] getNetworkPdu() {
        return encryptedBytes;
    }

    protected void assemble() {
        MeshSender.send(macAddress, 0, encryptedBytes, getMaxLength(), callback);
    }
}
