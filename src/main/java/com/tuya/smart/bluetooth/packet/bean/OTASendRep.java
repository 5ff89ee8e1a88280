/*
 * Reply to one OTA data send, holding a single int state.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class OTASendRep extends Reps {
    public int state;
}
