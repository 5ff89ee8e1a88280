/*
 * Exposes a camera's human filter, motion tracking and memory-point cruise controls. It forwards
 * each getter and setter straight to the camera object inherited from BaseCameraModel and turns
 * matching notifications into SafeHandler messages. Each notification maps to one message code,
 * with status 1 as ARG1_OPERATE_SUCCESS and anything else as ARG1_OPERATE_FAIL. The event object
 * is passed along in both cases. The class keeps no state of its own beyond what the base class
 * holds.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;

import unnamed.MessageFactory;

/**
 * Implementing CameraNotifyEvent is what routes camera notifications into onEventMainThread here.
 */
public class CameraCruiseModel extends BaseCameraModel implements CameraNotifyEvent, ICameraCruiseModel {

    @SuppressLint("TuyaJavaMethodName")
    public CameraCruiseModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // Base handling runs before the cruise-specific mapping below, so shared notifications are
        // still processed.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            // Filter results go out as CLOUD_PLATFORM_HUMAN_FILTER, carrying the event object
            // whether or not status is 1.
            case HUNAN_FILTER:
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_HUMAN_FILTER, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_HUMAN_FILTER, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                }
                break;

            // Same pattern as the filter case, with CLOUD_PLATFORM_MOVING_TRACK as the message
            // code.
            case MOTION_TRACKING:
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_MOVING_TRACK, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_MOVING_TRACK, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                }
                break;

            case MEMORY_POINT:
                // Memory-point events are routed by sub-action to one message code each; for
                // example, MEMORY_POINT_TIME_SETTING becomes
                // CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING. A sub-action not listed here posts
                // nothing.
                if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_SETTING) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_SETTING, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_SETTING, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_MODE) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_MODE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_MODE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_CRUISE_MODE) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_TIME_SETTING) {
                    if (cameraNotifyModel.getStatus() == 1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each control below calls the camera object with no null check, so a camera must exist from
     * construction onward.
     */
    @Override
    public void enableHumanFilterSwitch(boolean enable) {
        mTuyaSmartCamera.enableHumanFilterSwitch(enable);
    }

    @Override
    public boolean isHumanFilterOpen() {
        return mTuyaSmartCamera.isHumanFilterOpen();
    }

    @Override
    public void enableMotionTracking(boolean enable) {
        mTuyaSmartCamera.enableMotionTracking(enable);
    }

    @Override
    public boolean isMotionTracking() {
        return mTuyaSmartCamera.isMotionTracking();
    }

    @Override
    public void enableCameraCruiseSwitch(boolean enable) {
        mTuyaSmartCamera.enableCameraCruiseSwitch(enable);
    }

    @Override
    public boolean isCameraCruiseOpen() {
        return mTuyaSmartCamera.isCameraCruiseOpen();
    }

    /**
     * Typed as Object here, though setCruiseMode takes a MemoryCruiseMode.
     */
    @Override
    public Object getCruiseMode() {
        return mTuyaSmartCamera.getCruiseMode();
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        mTuyaSmartCamera.setCruiseMode(mode);
    }

    /**
     * Typed as Object here, though setCruiseTimeMode takes a MemoryTimeCruiseMode.
     */
    @Override
    public Object getCruiseTimeMode() {
        return mTuyaSmartCamera.getCruiseTimeMode();
    }

    @Override
    public void setCruiseTimeMode(MemoryTimeCruiseMode timeCruiseMode) {
        mTuyaSmartCamera.setCruiseTimeMode(timeCruiseMode);
    }

    /**
     * The custom cruise time is passed as a String in both directions, unchanged by this class.
     */
    @Override
    public String getCruiseCustomTime() {
        return mTuyaSmartCamera.getCruiseCustomTime();
    }

    @Override
    public void setCruiseCustomTime(String cruiseCustomTime) {
        mTuyaSmartCamera.setCruiseCustomTime(cruiseCustomTime);
    }

}
