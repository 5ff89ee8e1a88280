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
        void a(String code, String msg);

        void a();

        void a(int progress);
    }

    public BLELinkPresenter(Context context) {
    }

    /** Paired. */
    public boolean a() {
        return false;
    }

    /** Configuring. */
    public boolean b() {
        return false;
    }

    public String c() {
        return bean == null || bean.getUuid() == null ? "" : bean.getUuid();
    }

    public String d() {
        return bean == null ? null : bean.getVirtualDevId();
    }

    public void e() {
        for (BLELinkBean.OnBLEConfigListener listener : bean.getOnBLEConfigListenerList()) {
            listener.onError(bean.getVirtualDevId(), bean.getUuid(), null, "10004", UNSUPPORTED);
        }
    }

    public BLEDpResponseBean f() {
        return null;
    }

    public BLELinkBean g() {
        return bean;
    }

    public void a(BLELinkBean bean) {
        this.bean = bean;
    }

    public void a(BLELinkBean.OnBLENotifyListener listener) {
    }

    public void b(BLELinkBean.OnBLENotifyListener listener) {
    }

    public void a(String devId, String dps, IResultCallback callback) {
        callback.onError("10004", UNSUPPORTED);
    }

    public void a(IResultCallback callback) {
        if (callback != null) {
            callback.onError("10004", UNSUPPORTED);
        }
    }

    public void a(String version, OnUpgradeListener listener) {
        listener.a("10004", UNSUPPORTED);
    }

    public void a(String secKey, DataChannelListener listener) {
        listener.onFail(256, UNSUPPORTED);
    }

    public void onDestroy() {
    }
}
