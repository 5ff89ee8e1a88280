package com.tuya.smart.camera.camerasdk.typlayer;

import com.tuya.smart.camera.camerasdk.TuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;

/**
 * Holds a P2P camera of its own, for a screen that must not share the panels' camera (the doorbell call).
 */
public class TYCameraManager {
    private static final TYCameraManager INSTANCE = new TYCameraManager();
    private ICameraP2P mCamera;

    public static TYCameraManager getInstance() {
        return INSTANCE;
    }

    /**
     * Always destroys the previous call camera first, so each call starts with a new one. The
     * panels' camera in TuyaSmartCameraFactory is left alone.
     */
    public static synchronized ICameraP2P generateTYCamera() {
        INSTANCE.onDestroyTYCamera();
        INSTANCE.mCamera = new TuyaSmartCamera();
        return INSTANCE.mCamera;
    }

    public synchronized void onDestroyTYCamera() {
        if (mCamera != null) {
            mCamera.destroyCamera();
            mCamera = null;
        }
    }
}
