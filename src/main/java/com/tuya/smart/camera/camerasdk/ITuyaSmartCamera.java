/*
 * Declares one camera's operations for the panels on top of ICameraP2P, with Object as its type
 * argument. It covers set-up by device id, a cloud-storage player fed with time bounds, authority
 * JSON and key, and paired capability checks and accessors for the camera's dps. Most dp members
 * come as an isSupport check followed by an Object getter, a setter or a request, and the Object
 * getters leave the value's type to the caller.
 */
package com.tuya.smart.camera.camerasdk;

import android.content.Context;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;

/**
 * One camera for the panels: its P2P session (live view, talk, local snapshot and recording, SD-card playback), its
 * cloud-storage player, and its dps. Results come back as camera events on the SDK's event bus.
 */
public interface ITuyaSmartCamera extends ICameraP2P<Object> {

    void init(String devId);

    // ---- cloud storage player

    void createCloudDevice(String cachePath, String devId);

    /**
     * The view is passed as Object, so the interface names no view type.
     */
    void generateCloudCameraView(Object cloudView);

    int configCloudDataTags(String tags);

    /**
     * Times are ints, while authorityJson and encryptKey are text, the forms
     * CameraCloudCacheManager caches from the cloud; the second callback is named for the finish.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent, String authorityJson, String encryptKey,
                                    OperationCallBack callBack, OperationCallBack finishCallBack);

    /**
     * The pause, resume and stop calls each return an int code.
     */
    int pausePlayCloudVideo();

    int resumePlayCloudVideo();

    int stopPlayCloudVideo();

    int getCloudMute();

    void setCloudMute(int mute);

    int cloudSnapshot(String path);

    int startCloudRecordLocalMP4(String path, String fileName, Context context);

    int stopCloudRecordLocalMP4();

    // ---- dps

    boolean isSupportPTZ();

    /**
     * startPtz takes a PTZDirection, while stopPtz takes none.
     */
    void startPtz(PTZDirection direction);

    void stopPtz();

    boolean isSupportSleep();

    boolean isSleepOpen();

    void enableSleep(boolean sleep);

    boolean isSupportWirelessAwake();

    Object isWirelessAwakeValue();

    void enableWirelessWake();

    void requestWifiSignal();

    boolean isSupportTemperature();

    Object getTemperatureSignalValue();

    boolean isSupportHumidity();

    Object getHumiditySignalValue();

    boolean isSupportSDcardStatus();

    Object getSDCardStatusValue();

    void requestSDStatus();

    void requestSDStorage();

    void formatSdcard();

    void requestFormatStatus();

    boolean isSDCardRecordSwitch();

    Object getSDCardStorageValue();

    boolean isSupportSDCardRecordSwitch();

    void enableSDCardRecordSwitch(boolean open);

    boolean isSupportRecordModel();

    Object getRecordModel();

    void setRecordModel(String mode);

    boolean isSupportRecordAlarmTimer();

    Object getRecordAlarmTimer();

    /**
     * The alarm timer is set as seconds in text, while setChimeTimeValue takes seconds as an int.
     */
    void setRecordAlarmTimer(String seconds);

    boolean isSupportMotionMonitor();

    boolean isSupportBulb();

    boolean isBulbOpen();

    void enableBulbSwitch(boolean open);

    boolean isSupportCloudStorage();

    boolean isSupportChime();

    Object getChimeValue();

    void setChimeValue(ChimeMode mode);

    boolean isSupportChimeTime();

    Object getChimeTimeValue();

    void setChimeTimeValue(int seconds);

    Object getChimeMaxRunTime();

    Object getChimeMinRunTime();

    boolean isShowCollection();

    /**
     * Memory points go out as JSON text, for adding and deleting alike.
     */
    void publishMemoryPoint(String json);

    void deleteMemoryPoint(String json);

    boolean isShowCruiseSet();

    void enableCameraCruiseSwitch(boolean open);

    boolean isCameraCruiseOpen();

    Object getCruiseMode();

    /**
     * The cruise setters are typed by MemoryCruiseMode and MemoryTimeCruiseMode, while the
     * matching getters return Object.
     */
    void setCruiseMode(MemoryCruiseMode mode);

    Object getCruiseTimeMode();

    void setCruiseTimeMode(MemoryTimeCruiseMode mode);

    String getCruiseCustomTime();

    void setCruiseCustomTime(String time);

    void requestCruiseStatus();

    void enableMotionTracking(boolean open);

    boolean isMotionTracking();

    void enableHumanFilterSwitch(boolean open);

    boolean isHumanFilterOpen();

    boolean isSoundCheckOpen();

    boolean isSupportSoundCheck();

    void enableSoundCheck(boolean open);

    boolean isSupportSoundSensitivity();

    Object getSoundSensitivity();

    /**
     * Sound sensitivity, like the record model, is set as text.
     */
    void setSoundSensitivity(String sensitivity);

    boolean isSupportMotionDesignateScreenSetting();

    Object getMotionDesignateScreenSetting();

    /**
     * The detection area is set as one text value.
     */
    void setMotionDesignateScreenSetting(String value);

    boolean isSupportFaceRecognition();

    boolean isOpenFaceRecognition();

    void enableFaceRecognition(boolean open);

    boolean isSupportAIValueAddedService();

    boolean isSupportAlertSiren();

    void requestAlertSiren();

    void checkFirmwareVersionUpdate();
}
