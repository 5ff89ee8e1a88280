package com.tuya.smart.commonbiz.bean;

import java.util.List;

/** The dps of one device, read through its schema. */
public interface IClientParseBean {
    /**
     * One entry per dp in the device's schema.
     */
    List<IDpParseBean> getDpParseBeanList();
}
