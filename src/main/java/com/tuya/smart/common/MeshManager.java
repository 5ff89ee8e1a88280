/*
 * One shared instance: init sets the network key and replaces the default own address 0x0001, and
 * nextSequence hands out 24-bit sequence numbers.
 */
package com.tuya.smart.common;

/** The mesh network the app is in: its key, the app's own address, the sequence, the link step. */
public final class MeshManager {
    private static final MeshManager INSTANCE = new MeshManager();
    private MeshNetworkKey networkKey;
    private byte[] address = {0x00, 0x01};
    private MeshState state;
    private int sequence;

    public static MeshManager getInstance() {
        return INSTANCE;
    }

    public void init(MeshNetworkKey networkKey, int ownAddress) {
        this.networkKey = networkKey;
        this.address = MeshCryptoUtil.getAddressBytes(ownAddress);
    }

    public MeshNetworkKey getNetworkKey() {
        return networkKey;
    }

    public byte[] getAddress() {
        return address;
    }

    public MeshState getState() {
        return state;
    }

    public void setState(MeshState state) {
        this.state = state;
    }

    public synchronized int nextSequence() {
        // Incremented before it is returned, so the first call returns 1 and 0xFFFFFF is followed
        // by 0; synchronized so that two threads never receive the same number between wraps.
        sequence = (sequence + 1) & 0xFFFFFF;
        return sequence;
    }
}
