package com.tuya.smart.commonbiz.bean;

import java.util.List;

/** An enum dp: its value is one of the range. */
public interface IEnumDpParseBean extends IDpParseBean {
    /**
     * Range entries as text, in the order of the property's range array.
     */
    List<String> getRange();
}
