package com.tuya.smart.commonbiz.bean;

/** A bool dp. */
public interface IBoolDpParseBean extends IDpParseBean {
}
