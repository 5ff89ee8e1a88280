package com.tuya.smart.commonbiz.bean;

/**
 * A dp of a device read through its schema: type is bool, enum, value, string, bitmap or raw;
 * the status is the value as text.
 */
public interface IDpParseBean {
    String getDpId();

    String getType();

    String getName();

    Object getValue();

    /**
     * The value as display text, for example On or Off for a bool.
     */
    String getStatus();
}
