/*
 * A device's dp report wrapping the parsed dps; toString prints them through the bean's own
 * toString.
 */
package com.tuya.smart.bluetooth.packet.bean;

import com.tuya.smart.ble.bean.BLEDpResponseBean;

public class DpsReportRep extends Reps {
    public BLEDpResponseBean bleDpResponseBean;

    @Override
    public String toString() {
        return "DpsReportRep{" + bleDpResponseBean + "}";
    }
}
