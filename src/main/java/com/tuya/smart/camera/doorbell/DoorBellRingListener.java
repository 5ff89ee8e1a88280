/*
 * Turns one pushed device message, given as a JSON string, into the doorbell call screen. onResult
 * parses it and drops it unless both its type and its event match a doorbell ring. Only then does
 * it start the call activity for the ringing device, passing the time the ring arrived.
 */
package com.tuya.smart.camera.doorbell;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.camerasdk.bean.Mqtt308ParamsBean;
import com.tuya.smart.camera.doorbell.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.message.MessageConstant;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

/**
 * Opens the call screen when a doorbell rings: an MQTT 308 "ac_doorbell" message whose event is
 * the doorbell message type. The phones' own events (accept, heartbeat, stop) open nothing.
 */
public class DoorBellRingListener implements ITuyaGetBeanCallback<String> {
    private final Context mContext;

    public DoorBellRingListener(Context context) {
        mContext = context;
    }

    @Override
    public void onResult(String message) {
        Mqtt308ParamsBean bean = JSON.parseObject(message, Mqtt308ParamsBean.class);
        // Each check short-circuits, so getData() is read only once the bean exists. JSON that
        // parses to null, or a message of another type or event, returns without side effects.
        if (bean == null || bean.getData() == null || !"ac_doorbell".equals(bean.getType())
                || !MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_DOORBELL.equals(bean.getData().getEvent())) {
            return;
        }
        Intent intent = new Intent(mContext, DoorBellDirectCameraActivity.class);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, bean.getData().getDevId());
        // The receipt time in epoch milliseconds, taken on this device when the ring is handled,
        // goes under the start-time key.
        intent.putExtra(DoorBellDirectCameraActivity.AC_DOORBELL_START_TIME, System.currentTimeMillis());
        // Android requires this flag when startActivity is called from a context that is not an
        // activity, such as an application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
