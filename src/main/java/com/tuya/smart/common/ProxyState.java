package com.tuya.smart.common;

/** A proxy configuration message (proxy PDU type 2, ttl 0, no app key): opcode then parameters. */
public abstract class ProxyState implements MeshState {
    abstract byte[] access();

    public void encrypt(String macAddress, MeshNetworkKey networkKey, byte[] src, byte[] dst, MeshSender.MeshCallback callback) {
        MeshManager.getInstance().setState(this);
        byte[] pdu = networkKey.encrypt(MeshManager.getInstance().nextSequence(), src, dst, null, networkKey.getIvIndex(),
                null, null, 0, access());
        MeshSender.send(macAddress, 2, pdu, 20, callback);
    }
}
