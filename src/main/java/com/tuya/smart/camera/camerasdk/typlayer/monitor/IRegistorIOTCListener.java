package com.tuya.smart.camera.camerasdk.typlayer.monitor;

import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;

import java.nio.ByteBuffer;

/**
 * What the camera library hands its listener: session changes, decoded video frames (Y, U, V planes) and
 * audio.
 */
public interface IRegistorIOTCListener {
    void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus);

    /**
     * The Y, U and V planes come as separate buffers; frameInfo gives the frame size they cover.
     */
    void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera);

    void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera);

    void sendMessageThroughMqtt(String devId, String message);
}
