package com.tuya.smart.camera.model;

/**
 * The motion-detection region of one camera: set it from the picker's corners, send it to the
 * camera, drop it, or read the camera's current one.
 */
public interface IScreenNapShotModel {
    /**
     * Only stores the region; publishScreenNapshot sends it.
     */
    void setScreenNapShot(int left, int top, int right, int bottom);

    void publishScreenNapshot();

    void cancelSnapshot();

    void getScreenNapShot();

    String getDevId();
}
