/*
 * Supplies data point id "186" and the FACE_RECOGNITION notify action to BaseDpOperator; unlike
 * the siren operator, getDpId is public here.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpFaceRecognition extends BaseDpOperator{

    public static final String ID = "186";

    public DpFaceRecognition(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.FACE_RECOGNITION;
    }

    @Override
    public String getDpId() {
        return ID;
    }
}
