package com.tuya.smart.common;

/** A proxy configuration message (proxy PDU type 2): opcode then parameters, to the proxy itself (DST 0000, so dst is not sent). */
public abstract class ProxyState implements MeshState {
    abstract byte[] access();

    public void encrypt(String macAddress, MeshNetworkKey networkKey, byte[] src, byte[] dst, MeshSender.MeshCallback callback) {
        // The state is set before sending, so the reply is read against this step.
        MeshManager.getInstance().setState(this);
        byte[] pdu = networkKey.encryptProxyConfig(MeshManager.getInstance().nextSequence(), src, access());
        // Proxy PDU type 2, with at most 20 bytes per write.
        MeshSender.send(macAddress, 2, pdu, 20, callback);
    }
}
