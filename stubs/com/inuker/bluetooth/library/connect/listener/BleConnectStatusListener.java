// Stand-in for the BLE library's connect status listener (16 = connected, 32 = disconnected).
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    public abstract void onConnectStatusChanged(String mac, int status);
}
