/*
 * Holds the dps of one device report and its type; getDpList returns the live list, so callers add
 * dps to it directly.
 */
package com.tuya.smart.ble.bean;

import java.util.ArrayList;
import java.util.List;

public class BLEDpResponseBean {
    private final List<BLEDpBean> dpList = new ArrayList<>();
    private int type;

    public List<BLEDpBean> getDpList() {
        return dpList;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "BLEDpResponseBean{type=" + type + ", dps=" + dpList + "}";
    }
}
