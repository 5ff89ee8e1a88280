package com.tuya.sdk.sigmesh.bean;

/** A proxy configuration message: its opcode and parameters. */
public class ControlMessage extends Message {
    private final int opCode;

    public ControlMessage(int src, int dst, int opCode, byte[] parameters) {
        super(src, dst, parameters);
        this.opCode = opCode;
    }

    public int getOpCode() {
        return opCode;
    }
}
