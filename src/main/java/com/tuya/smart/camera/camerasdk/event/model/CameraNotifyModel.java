/*
 * A value object that is built once through its constructor and then only read; CameraEventSender
 * builds it and posts it to the bus. ACTION names the feature area and SUB_ACTION names the step
 * within it. A success event fills obj and leaves both error fields null, and a failure does the
 * reverse.
 */
package com.tuya.smart.camera.camerasdk.event.model;

/**
 * One camera event: what happened (action, sub action), for which device, status 1 for success and 2 for
 * failure, the error, and the payload.
 */
public class CameraNotifyModel {

    public enum ACTION {
        DEVICE_REMOVE, DEVICE_UPDATE, CONNECT, SESSION, PREVIEW, FRAME_DATA, MUTE_SET, TALK, HD_STATUS, SNAP, RECORD,
        PLAYBACK_DATA, CLOUD_VIDEO, SDCARD, SDCARD_RECORD_SWITCH, RECORD_MODEL, WIFI_SIGNAL, WIRELESS_AWAKE, SLEEP,
        BULB, MEMORY_POINT, MOTION_MONITOR, MOTION_TRACKING, HUNAN_FILTER, SOUND_SENSITIVITY, CHIME_SIGNAL,
        FIRMWARE_UPGRADE, ALERT_SIREN, FACE_RECOGNITION
    }

    /**
     * SET_STATUS is the sub action BaseDpOperator uses for a dp's events unless a subclass such as
     * DpOperator supplies another.
     */
    public enum SUB_ACTION {
        NONE, START, STOP, PAUSE, RESUME, SEEK, OVER, SET_STATUS, REQUEST_STATUS, VIDEO_INFO, DEVICE_CREATE,
        CLOUD_CONFIG_DATA, REQUEST_DAY_DATE, REQUEST_MONTH_DATE, CONTROLBORAD_START_PLAY, CONTROLBORAD_STOP_PLAY,
        CONTROLBORAD_STOP_PLAYBACK, CONTROLBORAD_REQUEST_DAY, SDCARD_STATUS, REQUEST_STORAGE, FORMAT, PROGRESS, UMOUNT,
        RECORD_NATIVE, MEMORY_POINT_OPERATE, MEMORY_POINT_CRUISE_STATUS, MEMORY_POINT_CRUISE_SETTING,
        MEMORY_POINT_CRUISE_MODE, MEMORY_POINT_TIME_CRUISE_MODE, MEMORY_POINT_TIME_SETTING, MOTION_SCREEN_SETTING
    }

    /**
     * Every field is final and has no setter, so one subscriber cannot swap a field before another
     * subscriber reads the same posted model.
     */
    private final String devId;
    private final ACTION action;
    private final SUB_ACTION subAction;
    private final int status;
    /**
     * Untyped, so subscribers cast it according to action and sub action; for dp events it is the
     * dp's raw value taken from the device's dps map.
     */
    private final Object obj;
    private final String errorCode;
    private final String errorMsg;

    /**
     * Takes all seven values in order; the two trailing Strings are easy to swap, so errorCode
     * must come before errorMsg.
     */
    public CameraNotifyModel(String devId, ACTION action, SUB_ACTION subAction, int status, Object obj,
                             String errorCode, String errorMsg) {
        this.devId = devId;
        this.action = action;
        this.subAction = subAction;
        this.status = status;
        this.obj = obj;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDevId() {
        return devId;
    }

    public ACTION getAction() {
        return action;
    }

    public SUB_ACTION getSubAction() {
        return subAction;
    }

    public int getStatus() {
        return status;
    }

    public Object getObj() {
        return obj;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
