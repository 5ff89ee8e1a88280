/*
 * Supplies data point id "159" and the ALERT_SIREN notify action to BaseDpOperator through two
 * overrides, for the DeviceBean passed to the constructor.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpAlertSiren extends BaseDpOperator {

    public static final String ID = "159";

    public DpAlertSiren(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.ALERT_SIREN;
    }

    @Override
    protected String getDpId() {
        return ID;
    }
}
