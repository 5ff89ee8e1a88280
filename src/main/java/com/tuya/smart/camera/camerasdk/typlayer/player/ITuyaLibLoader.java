package com.tuya.smart.camera.camerasdk.typlayer.player;

/**
 * Loads the camera's native library by name.
 */
public interface ITuyaLibLoader {
    /**
     * Failures come as the errors System.loadLibrary throws, not as a return value.
     */
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
