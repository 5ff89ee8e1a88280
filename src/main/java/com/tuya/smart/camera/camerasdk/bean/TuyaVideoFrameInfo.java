package com.tuya.smart.camera.camerasdk.bean;

/**
 * One decoded video frame: its size, its time stamp (ms), and for clips the progress and duration (ms).
 */
public class TuyaVideoFrameInfo {
    /**
     * MonitorView drops any frame whose width or height is zero or below.
     */
    public int nWidth;
    public int nHeight;
    public long nTimeStamp;
    public long nProgress;
    public long nDuration;
}
