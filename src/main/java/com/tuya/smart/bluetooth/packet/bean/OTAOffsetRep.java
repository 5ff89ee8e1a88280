/*
 * OTA reply carrying one offset value and nothing else.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class OTAOffsetRep extends Reps {
    public int offset;
}
