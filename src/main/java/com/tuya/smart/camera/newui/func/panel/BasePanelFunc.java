/*
 * Holds what every control-board button shares: id, label, message and a stored status. A click
 * posts the message on the handler whatever the type. getControlBean builds a fresh
 * ControlFuncBean on each call, letting a subclass's isOn turn an unselected status into a
 * selected one.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * A control-board button that posts its message when clicked; an enabled button shows as selected while its part
 * of the camera is on (isOn).
 */
public abstract class BasePanelFunc implements IPanelFunc {
    protected final ITuyaSmartCamera mCamera;
    private final String mId;
    private final int mNameRes;
    private final int mMessage;
    private ControlFuncBean.STATUS mStatus = ControlFuncBean.STATUS.UN_SELECT;

    protected BasePanelFunc(ITuyaSmartCamera camera, String id, int nameRes, int message) {
        this.mCamera = camera;
        this.mId = id;
        this.mNameRes = nameRes;
        this.mMessage = message;
    }

    /**
     * Defaults to off, so a button without an override shows its stored status.
     */
    protected boolean isOn() {
        return false;
    }

    @Override
    public String getID() {
        return mId;
    }

    @Override
    public void onOperate(String type, SafeHandler handler) {
        handler.sendEmptyMessage(mMessage);
    }

    @Override
    public void setStatus(ControlFuncBean.STATUS status) {
        mStatus = status;
    }

    @Override
    public ControlFuncBean getControlBean() {
        // Only UN_SELECT gives way to isOn; any other stored status is returned as it is.
        ControlFuncBean.STATUS status = mStatus == ControlFuncBean.STATUS.UN_SELECT && isOn()
                ? ControlFuncBean.STATUS.SELECT : mStatus;
        return new ControlFuncBean(mId, mNameRes, status);
    }
}
