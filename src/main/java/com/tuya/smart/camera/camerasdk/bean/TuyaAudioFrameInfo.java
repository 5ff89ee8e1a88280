package com.tuya.smart.camera.camerasdk.bean;

/**
 * One decoded audio frame's format.
 */
public class TuyaAudioFrameInfo {
    /**
     * The samples per second of the PCM handed with this frame.
     */
    public int nSampleRate;
}
