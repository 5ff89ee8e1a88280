package com.tuya.smart.bluetooth.packet.bean;

/** A dp report with the device time in seconds. */
public class TimeDpsReportRep extends DpsReportRep {
    /**
     * Seconds, held in a signed int.
     */
    public int dpTime;
}
