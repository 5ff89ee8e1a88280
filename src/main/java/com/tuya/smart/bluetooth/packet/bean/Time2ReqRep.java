/*
 * A Time2 request reply with no fields beyond parse success.
 */
package com.tuya.smart.bluetooth.packet.bean;

public class Time2ReqRep extends Reps {
}
