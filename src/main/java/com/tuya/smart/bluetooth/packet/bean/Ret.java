package com.tuya.smart.bluetooth.packet.bean;

/** One frame from the device: its code, its sequence number, the sequence it answers, the reply. */
public class Ret {
    public int code;
    public int sn;
    public int ackSn;
    /**
     * Printed through its own toString; a null reply prints "null".
     */
    public Reps reps;

    @Override
    public String toString() {
        return "Ret{code=" + code + ", sn=" + sn + ", ackSn=" + ackSn + ", reps=" + reps + "}";
    }
}
