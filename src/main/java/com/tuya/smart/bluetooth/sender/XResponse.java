package com.tuya.smart.bluetooth.sender;

/** Result of one request written to the device: onSuccess() when all its writes went out. */
public abstract class XResponse {
    /**
     * Both callbacks are abstract; every subclass must handle both.
     */
    public abstract void onSuccess();

    public abstract void onError(Exception e);
}
