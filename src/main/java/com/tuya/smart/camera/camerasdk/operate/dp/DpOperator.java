/*
 * A general dp operator: its constructor finds the dp id once from a schema code, and
 * BaseDpOperator's shared logic then uses that id together with the action and sub action given
 * here.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A camera dp found by its code in the device's schema, with the event its reports make.
 */
public class DpOperator extends BaseDpOperator {
    private final String dpId;
    /**
     * When action is null, onDpUpdate still reports the dp as handled but posts no event.
     */
    private final CameraNotifyModel.ACTION action;
    private final CameraNotifyModel.SUB_ACTION subAction;

    public DpOperator(DeviceBean deviceBean, String code, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction) {
        super(deviceBean);
        this.action = action;
        this.subAction = subAction;
        String id = null;
        // Scans every schema entry without breaking, so if two entries share a code, the last one
        // in iteration order wins.
        for (SchemaBean schema : deviceBean.getSchemaMap().values()) {
            if (code.equals(schema.getCode())) {
                id = schema.getId();
            }
        }
        // Stays null when no schema entry has the code; isSupport is then false, so publishValue
        // and requestValue fail with code "-1".
        this.dpId = id;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return action;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return subAction;
    }

    @Override
    protected String getDpId() {
        return dpId;
    }
}
