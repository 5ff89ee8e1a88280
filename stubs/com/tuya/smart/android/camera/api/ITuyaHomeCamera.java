// Stand-in for the maker SDK's camera MQTT channel (TuyaHomeSdk.getCameraInstance): keeps the listeners of the
// camera protocols (302 P2P signalling, 308 doorbell events) and what is published; publishing on a protocol hands
// the message to that protocol's listeners later on the main looper, as the cloud's echo.
package com.tuya.smart.android.camera.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public interface ITuyaHomeCamera {
    void registerCameraP2P302Listener(ITuyaGetBeanCallback<String> callback);

    void registerCamera308Listener(ITuyaGetBeanCallback<String> callback);

    void publish(String devId, String json, String version, JSONObject message, int protocol);
}
