package com.tuya.smart.camera.camerasdk.operate.dp;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * One dp of the camera: whether the device has it, its value, sending a value, and turning the device's report of
 * it into the camera event of this dp (getNotifyAction, status 1 with the value). A refused send is the event with
 * status 2.
 */
public abstract class BaseDpOperator {

    protected final DeviceBean mDeviceBean;

    public BaseDpOperator(DeviceBean deviceBean) {
        this.mDeviceBean = deviceBean;
    }

    protected abstract CameraNotifyModel.ACTION getNotifyAction();

    protected abstract String getDpId();

    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.SET_STATUS;
    }

    public boolean isSupport() {
        // A null dp id, as DpOperator gives for an unknown code, is never supported.
        return getDpId() != null && mDeviceBean.getSchemaMap().containsKey(getDpId());
    }

    public Object getCurrentValue() {
        // Null both when the dp is unsupported and when the device has not reported it.
        return isSupport() ? mDeviceBean.getDps().get(getDpId()) : null;
    }

    public void publishValue(Object value) {
        if (!isSupport()) {
            // Sent with code -1, so listeners get the refusal as the same fail event a device
            // error gives.
            notifyFail("-1", "dp " + getDpId() + " not supported");
            return;
        }
        JSONObject dps = new JSONObject();
        dps.put(getDpId(), value);
        TuyaHomeSdk.newDeviceInstance(mDeviceBean.getDevId()).publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                notifyFail(code, error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** The device reported dps: sends this dp's event when they hold it. */
    public boolean onDpUpdate(Map<String, Object> dps) {
        // Returns false for dps that belong to other operators, so a caller can offer one report
        // to each operator.
        if (!isSupport() || !dps.containsKey(getDpId())) {
            return false;
        }
        // A null action sends no event but still claims the dp.
        if (getNotifyAction() != null) {
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), getNotifyAction(), getNotifySubAction(), dps.get(getDpId()));
        }
        return true;
    }

    /** Sends this dp's current value as its event, as the device would answer a query. */
    public void requestValue() {
        if (isSupport()) {
            // Sends the cached dp value; no query goes to the device.
            CameraEventSender.sendSuccessEvent(mDeviceBean.getDevId(), getNotifyAction(), getNotifySubAction(), getCurrentValue());
        } else {
            notifyFail("-1", "dp " + getDpId() + " not supported");
        }
    }

    private void notifyFail(String code, String error) {
        // No fail event is sent without an action.
        if (getNotifyAction() != null) {
            CameraEventSender.sendFailEvent(mDeviceBean.getDevId(), getNotifyAction(), getNotifySubAction(), code, error);
        }
    }
}
