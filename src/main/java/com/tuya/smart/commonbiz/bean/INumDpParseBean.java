package com.tuya.smart.commonbiz.bean;

/**
 * A value dp over min..max in steps, shown with scale decimals and the unit; the show type is
 * "percent", "percent1", "countdown" or another (a plain number).
 */
public interface INumDpParseBean extends IDpParseBean {
    String getShowType();

    int getMin();

    int getMax();

    int getStep();

    /**
     * Decimal places: the shown number is the raw value divided by 10^scale.
     */
    int getScale();

    String getUnit();
}
