package com.tuya.sdk.sigmesh.bean;

/** A mesh message read from the network: sequence, source, destination, and its transport bytes. */
public class Message {
    /**
     * All fields are final; a message does not change once built.
     */
    private final int seq;
    private final int src;
    private final int dst;
    private final byte[] payload;

    /**
     * The payload array is kept as given, not copied, so later writes by the caller show through
     * getPayload().
     */
    public Message(int seq, int src, int dst, byte[] payload) {
        this.seq = seq;
        this.src = src;
        this.dst = dst;
        this.payload = payload;
    }

    public int getSeq() {
        return seq;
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
