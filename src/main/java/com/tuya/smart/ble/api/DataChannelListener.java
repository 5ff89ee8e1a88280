/*
 * Told when a data channel fails, with an int code and text.
 */
package com.tuya.smart.ble.api;

public interface DataChannelListener {
    void onFail(int code, String msg);
}
