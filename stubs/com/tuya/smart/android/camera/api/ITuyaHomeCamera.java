// Stand-in for the maker SDK's camera MQTT channel: listeners for the 302 and 308 protocols, and publishing.
package com.tuya.smart.android.camera.api;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public interface ITuyaHomeCamera {
    void registerCameraP2P302Listener(ITuyaGetBeanCallback<String> callback);

    void registerCamera308Listener(ITuyaGetBeanCallback<String> callback);

    void publish(String devId, String json, String version, JSONObject message, int protocol);
}
