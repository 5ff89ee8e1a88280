package com.tuya.smart.camera.camerasdk;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Holds the one camera the panels share: asking again for the same device gives the same camera, another device
 * replaces it.
 */
public class TuyaSmartCameraFactory {
    private static ITuyaSmartCamera sCamera;
    private static String sDevId;

    /**
     * A new device destroys the old camera before making its own, so at most one camera is held at
     * a time.
     */
    public static synchronized ITuyaSmartCamera generateTuyaSmartCamera(CameraSdkProvider provider, DeviceBean deviceBean) {
        // Calls equals on the device's id, so a null id throws here.
        if (sCamera != null && deviceBean.getDevId().equals(sDevId)) {
            return sCamera;
        }
        onDestroyTuyaSmartCamera();
        sCamera = new TuyaSmartCamera();
        sDevId = deviceBean.getDevId();
        return sCamera;
    }

    public static synchronized boolean isInitTuyaSmartCamera() {
        return sCamera != null;
    }

    public static synchronized void onDestroyTuyaSmartCamera() {
        if (sCamera != null) {
            // The camera is destroyed before its modules are dropped. The id is cleared too, so
            // the next request always makes a new camera.
            sCamera.destroyCamera();
            sCamera.deAllModules();
            sCamera = null;
            sDevId = null;
        }
    }
}
