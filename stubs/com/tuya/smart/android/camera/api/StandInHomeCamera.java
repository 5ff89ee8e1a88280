// Stand-in for the maker SDK's MQTT delivery to the app: a message handed to receive() (by a run or a test) goes,
// later on the main looper, to every listener registered for its protocol (302 or 308). Nothing here makes up a
// message. What the app publishes is logged and kept in PUBLISHED as "protocol devId message".
package com.tuya.smart.android.camera.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StandInHomeCamera implements ITuyaHomeCamera {
    public static final StandInHomeCamera INSTANCE = new StandInHomeCamera();
    public static final List<String> PUBLISHED = Collections.synchronizedList(new ArrayList<String>());
    private final List<ITuyaGetBeanCallback<String>> listeners302 = new ArrayList<>();
    private final List<ITuyaGetBeanCallback<String>> listeners308 = new ArrayList<>();

    @Override
    public synchronized void registerCameraP2P302Listener(ITuyaGetBeanCallback<String> callback) {
        listeners302.add(callback);
    }

    @Override
    public synchronized void registerCamera308Listener(ITuyaGetBeanCallback<String> callback) {
        listeners308.add(callback);
    }

    @Override
    public void publish(String devId, String json, String version, JSONObject message, int protocol) {
        Log.i("StandInHomeCamera", "publish " + protocol + " " + devId + " " + message);
        PUBLISHED.add(protocol + " " + devId + " " + message.toJSONString());
    }

    /** Hands a message that arrived over MQTT to the listeners of its protocol. */
    public void receive(int protocol, final String message) {
        final List<ITuyaGetBeanCallback<String>> to;
        synchronized (this) {
            to = new ArrayList<>(protocol == 308 ? listeners308 : listeners302);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ITuyaGetBeanCallback<String> l : to) {
                l.onResult(message);
            }
        });
    }
}
