/*
 * Wraps the home SDK camera instance to exchange JSON messages with a device over MQTT. Outgoing
 * messages are parsed and published as command 302 or 308, and incoming 302 messages are routed to
 * TuyaCameraSDK.parseMqttP2pMessage. Callers register their own callback for 308 pushes. When the
 * camera instance is null, every method does nothing.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

/**
 * MQTT Logical processing
 */
public class MqttServiceUtils {

    public static final int S_PRO_CAMERA_P2P_3_COMMAND = 302;
    public static final int S_PRO_CAMERA_308_COMMAND = 308;

    /**
     * Fetched once when the class loads, so a null result makes every method here a no-op for the
     * life of the process.
     */
    private static ITuyaHomeCamera homeCamera = TuyaHomeSdk.getCameraInstance();

    /**
     * Initialize mqtt.
     */
    public static void initMqttService() {

        if (homeCamera != null) {
            homeCamera.registerCameraP2P302Listener(new ITuyaGetBeanCallback<String>() {
                @Override
                public void onResult(String s) {
                    TuyaCameraSDK.parseMqttP2pMessage(s);
                }
            });
        }
    }

    public static void sendMessageThroughMqtt(String devId, String json, String version, String message) {

        if (homeCamera != null) {
            // The message string is parsed into a fastjson object before publishing; json and
            // version pass through unchanged, and nothing here catches a parse failure.
            JSONObject msg = JSON.parseObject(message);
            homeCamera.publish(devId, json, version, msg, S_PRO_CAMERA_P2P_3_COMMAND);
        }
    }

    public static void sendMQTT308Message(String devId, String json, String version, String message) {

        if (homeCamera != null) {
            JSONObject msg = JSON.parseObject(message);
            homeCamera.publish(devId, json, version, msg, S_PRO_CAMERA_308_COMMAND);
        }
    }

    /**
     * Register a push 308 command listener to listen for mqtt push messages
     *
     * @param callback Call back for 308 command notifications
     */
    public static void registerMQTT308Listener(ITuyaGetBeanCallback<String> callback) {

        if (homeCamera != null) {
            homeCamera.registerCamera308Listener(callback);
        }
    }
}
