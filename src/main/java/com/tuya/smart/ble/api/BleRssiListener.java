/*
 * Receives one RSSI reading, together with whether the read succeeded.
 */
package com.tuya.smart.ble.api;

public interface BleRssiListener {
    void onResult(boolean success, int rssi);
}
