package com.tuya.smart.bluetooth.packet.bean;

/** The device's answer to the file info: state 0 = ok, and how much of this file it already holds. */
public class OTAFileRep extends Reps {
    public int state;
    /**
     * How much of this file the device already holds.
     */
    public int offset;
    public byte[] md5;
}
