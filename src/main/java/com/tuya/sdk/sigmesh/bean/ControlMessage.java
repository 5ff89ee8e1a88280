package com.tuya.sdk.sigmesh.bean;

/** A proxy configuration message: its opcode and parameters. */
public class ControlMessage extends Message {
    /**
     * Sent as the message payload, so getPayload() returns the parameters.
     */
    private final int opCode;

    /**
     * parameters is stored as the payload array.
     */
    public ControlMessage(int seq, int src, int dst, int opCode, byte[] parameters) {
        super(seq, src, dst, parameters);
        this.opCode = opCode;
    }

    public int getOpCode() {
        return opCode;
    }
}
