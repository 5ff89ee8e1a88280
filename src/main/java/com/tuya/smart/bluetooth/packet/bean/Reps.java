package com.tuya.smart.bluetooth.packet.bean;

/** A reply of the device; success() is false when its payload could not be read. */
public abstract class Reps {
    /**
     * True unless the parser clears it.
     */
    public boolean parsed = true;

    public boolean success() {
        return parsed;
    }
}
