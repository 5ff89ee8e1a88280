package com.tuya.smart.camera.camerasdk;

/**
 * The P2P stack a camera speaks: TUTK for p2pType 1 (or no skills), TUYA otherwise.
 */
public enum CameraSdkProvider {
    TUTK,
    TUYA
}
