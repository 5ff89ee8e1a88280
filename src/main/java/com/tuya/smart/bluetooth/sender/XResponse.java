package com.tuya.smart.bluetooth.sender;

/** Result of one request written to the device: a() when all its writes went out. */
public abstract class XResponse {
    public abstract void a();

    public abstract void a(Exception e);
}
