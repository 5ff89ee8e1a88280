package com.tuya.smart.camera.camerasdk.tutk;

/**
 * A listener a TUTK camera hands its events to.
 */
public interface OnDelegateCameraListener {
}
