package com.tuya.smart.camera.factory.base.presenter;

import android.content.Context;

import com.tuya.smart.android.mvp.presenter.BasePresenter;

/**
 * The base of the camera screens' presenters: the device a screen shows, which each presenter answers from its model.
 */
public class CameraBasePresenter extends BasePresenter {

    public CameraBasePresenter(Context context) {
        super(context);
    }

    /**
     * All three return null here; only a subclass that overrides them gives a real device.
     */
    public String getDeviceName() {
        return null;
    }

    public String getDevId() {
        return null;
    }

    public String getProductId() {
        return null;
    }
}
