package com.tuya.sdk.sigmesh.bean;

/** A mesh message read from the network: source, destination, and its upper transport bytes. */
public class Message {
    private final int src;
    private final int dst;
    private final byte[] payload;

    public Message(int src, int dst, byte[] payload) {
        this.src = src;
        this.dst = dst;
        this.payload = payload;
    }

    public int getSrc() {
        return src;
    }

    public int getDst() {
        return dst;
    }

    public byte[] getPayload() {
        return payload;
    }
}
