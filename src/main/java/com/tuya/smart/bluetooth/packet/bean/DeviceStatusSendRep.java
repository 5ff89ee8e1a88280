/*
 * Reply to a device status send, carrying only the inherited status byte.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class DeviceStatusSendRep extends StatusRep {
}
