/*
 * Reply to a dp send, carrying only the inherited status byte.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class DpsSendRep extends StatusRep {
}
