// Stand-in for the BLE library's BleWriteResponse callback.
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}
