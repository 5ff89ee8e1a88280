// Stand-in for the BLE library's BleReadRssiResponse callback.
package com.inuker.bluetooth.library.connect.response;

public interface BleReadRssiResponse {
    void onResponse(int code, Integer rssi);
}
