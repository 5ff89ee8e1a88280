/*
 * Reply to an unbind, carrying only the inherited status byte.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class UnbindRep extends StatusRep {
}
