package com.tuya.smart.camera.camerasdk.mode;

/**
 * The camera's night vision: automatic, always on or always off.
 */
public enum NightStatusMode {
    /**
     * Unlike the other modes, these keep no dp value, so callers map each one themselves.
     */
    AUTO, OPEN, CLOSE
}
