package com.tuya.smart.bluetooth.open;

import com.tuya.smart.ble.bean.BLELinkBean;

/** One device link: connect and pair it, its state, its dp listeners. */
public interface ITuyaBleController {
    /**
     * Connects and pairs the device this controller was made for.
     */
    void connectDevice();

    boolean isConfigured();

    boolean isConfiguring();

    void addNotifyListener(BLELinkBean.OnBLENotifyListener listener);

    /**
     * Meant to undo addNotifyListener for the same listener.
     */
    void removeNotifyListener(BLELinkBean.OnBLENotifyListener listener);

    void disconnect();
}
