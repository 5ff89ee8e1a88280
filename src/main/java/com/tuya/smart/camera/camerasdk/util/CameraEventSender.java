/*
 * Static helpers that each build one CameraNotifyModel and post it on the event bus returned by
 * TuyaSmartSdk.getEventBus().
 */
package com.tuya.smart.camera.camerasdk.util;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/**
 * Posts camera events on the SDK's event bus: status 1 with a payload, or status 2 with an error.
 */
public class CameraEventSender {

    /**
     * Posts a success with a null payload, for events where the action itself carries the news.
     */
    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction) {
        sendSuccessEvent(devId, action, subAction, null);
    }

    public static void sendSuccessEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction, Object obj) {
        TuyaSmartSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 1, obj, null, null));
    }

    public static void sendFailEvent(String devId, CameraNotifyModel.ACTION action, CameraNotifyModel.SUB_ACTION subAction,
                                     String errorCode, String errorMsg) {
        // A failure always has a null obj, so subscribers read errorCode and errorMsg instead,
        // e.g. "-1" from BaseDpOperator for a dp the device lacks.
        TuyaSmartSdk.getEventBus().post(new CameraNotifyModel(devId, action, subAction, 2, null, errorCode, errorMsg));
    }
}
