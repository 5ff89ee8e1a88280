package com.tuya.smart.bluetooth.packet.bean;

/** A reply made of one status byte (0 = ok). */
public abstract class StatusRep extends Reps {
    /**
     * success() covers parsing only; 0 means ok.
     */
    public int status;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status=" + status + ", parsed=" + parsed + "}";
    }
}
