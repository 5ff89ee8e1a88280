package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

/**
 * Cruise, motion tracking and human filter of a pan-tilt camera; each setter's result comes back
 * as a handler message.
 */
public interface ICameraCruiseModel extends IPanelModel {

    void enableHumanFilterSwitch(boolean enable);

    boolean isHumanFilterOpen();

    void enableMotionTracking(boolean enable);

    boolean isMotionTracking();

    void enableCameraCruiseSwitch(boolean enable);

    boolean isCameraCruiseOpen();

    /**
     * The getters return Object, while setCruiseMode and setCruiseTimeMode take typed modes, so
     * the two sides do not share one type.
     */
    Object getCruiseMode();

    void setCruiseMode(MemoryCruiseMode mode);

    Object getCruiseTimeMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode mode);

    /**
     * The custom cruise time goes both ways as a string.
     */
    String getCruiseCustomTime();

    void setCruiseCustomTime(String time);
}
