/*
 * Keeps the link task handed in through setLinkBean and answers every query and operation from it
 * without touching the device: the state checks return false, the dp response is null and the
 * listener registrations are dropped. Failures go back through the caller's callback or listener
 * with code "10004", or with 256 for the data channel.
 */
package com.tuya.smart.ble;

import android.content.Context;

import com.tuya.smart.ble.api.DataChannelListener;
import com.tuya.smart.ble.bean.BLEDpResponseBean;
import com.tuya.smart.ble.bean.BLELinkBean;
import com.tuya.smart.sdk.api.IResultCallback;

/**
 * Link of a protocol 1.0 device (advertised version 0). That protocol is not spoken here: a start
 * reports an error to the task's listeners, and every operation answers that it is not supported.
 */
public class BLELinkPresenter {
    private static final String UNSUPPORTED = "protocol 1.0 not supported";
    private BLELinkBean bean;

    public interface OnUpgradeListener {
        void onFail(String code, String msg);

        void onSuccess();

        void onProgress(int progress);
    }

    /**
     * The context is not kept.
     */
    public BLELinkPresenter(Context context) {
    }

    /** Paired. */
    public boolean isPaired() {
        return false;
    }

    /** Configuring. */
    public boolean isConfiguring() {
        return false;
    }

    /**
     * Returns an empty string, not null, when no task is set or the task has no uuid.
     */
    public String getUuid() {
        return bean == null || bean.getUuid() == null ? "" : bean.getUuid();
    }

    public String getVirtualDevId() {
        return bean == null ? null : bean.getVirtualDevId();
    }

    public void startConfig() {
        // Needs setLinkBean first; each registered listener gets the error once, with a null
        // device name.
        for (BLELinkBean.OnBLEConfigListener listener : bean.getOnBLEConfigListenerList()) {
            listener.onError(bean.getVirtualDevId(), bean.getUuid(), null, "10004", UNSUPPORTED);
        }
    }

    public BLEDpResponseBean getDpResponse() {
        return null;
    }

    public BLELinkBean getLinkBean() {
        return bean;
    }

    public void setLinkBean(BLELinkBean bean) {
        this.bean = bean;
    }

    public void registerNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
    }

    public void bindNotifyListener(BLELinkBean.OnBLENotifyListener listener) {
    }

    public void publishDps(String devId, String dps, IResultCallback callback) {
        callback.onError("10004", UNSUPPORTED);
    }

    public void unpair(IResultCallback callback) {
        // Unlike publishDps and upgrade, a null callback is skipped here.
        if (callback != null) {
            callback.onError("10004", UNSUPPORTED);
        }
    }

    public void upgrade(String version, OnUpgradeListener listener) {
        listener.onFail("10004", UNSUPPORTED);
    }

    public void initDataChannel(String secKey, DataChannelListener listener) {
        listener.onFail(256, UNSUPPORTED);
    }

    public void onDestroy() {
    }
}
