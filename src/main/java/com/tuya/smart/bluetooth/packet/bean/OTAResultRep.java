/*
 * OTA result reply holding a single int state.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class OTAResultRep extends Reps {
    public int state;
}
