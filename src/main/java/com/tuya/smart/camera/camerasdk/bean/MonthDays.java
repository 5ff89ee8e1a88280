package com.tuya.smart.camera.camerasdk.bean;

import java.util.List;

/**
 * The days ("dd") of a month that have SD-card recordings.
 */
public class MonthDays {
    /**
     * Days as two-digit strings; the month itself is not held here.
     */
    private List<String> dataDays;

    public List<String> getDataDays() { return dataDays; }
    public void setDataDays(List<String> dataDays) { this.dataDays = dataDays; }
}
