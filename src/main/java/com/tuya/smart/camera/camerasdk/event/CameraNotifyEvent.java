package com.tuya.smart.camera.camerasdk.event;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;

/**
 * A subscriber of the camera events posted on the SDK's event bus.
 */
public interface CameraNotifyEvent {
    /**
     * Called on the main thread, so views may be changed here directly.
     */
    void onEventMainThread(CameraNotifyModel cameraNotifyModel);
}
