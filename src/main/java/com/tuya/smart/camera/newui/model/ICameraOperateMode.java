/*
 * Declares an older, deprecated camera panel model covering live view, SD card playback,
 * recording, snapshots, PTZ movement, talk back, firmware upgrade and a set of optional device
 * features. Optional features come in pairs: an isSupport query next to the call that reads or
 * drives the feature, such as temperature, humidity, wireless wake or the electric value. Playback
 * data is looked up by year, month and day, cached as a map from day strings to string lists, and
 * read back as time pieces per day.
 */
package com.tuya.smart.camera.newui.model;

import android.view.SurfaceView;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.tutk.view.TutkMoniterVideoView;

import java.util.List;
import java.util.Map;

@Deprecated
public interface ICameraOperateMode extends IPanelModel {

    /**
     * Error codes are kept as plain strings rather than ints, so any comparison against them has
     * to use string equality.
     */
    public static final String ERROR_CODE_PLAYBACK_RESUME = "-1";
    public static final String ERROR_CODE_OTHER_USE_PLAYBACK = "-14";
    public static final String ERROR_CODE_SD_CARD_NODATA = "1004";
    public static final String ERROR_CODE_NONE_SD_CARD = "1003";

    int getWidth();

    int getHeight();

    void connectIPC();

    void disconnectIPC();

    @Override
    boolean isInitCamera();

    boolean isMuting();

    /**
     * There are two ways to attach the view: this deprecated overload returns a view, and the next
     * one takes a view from the caller.
     */
    @Deprecated
    TutkMoniterVideoView generateCameraView();

    void generateCameraView(TutkMoniterVideoView mTuyaCameraView);

    void mute();

    boolean isRecording();

    void stopVideoRecord(int finalErrorCode);

    void formatSDCard();

    void addRecordTimeCount();

    void stopRecordTime();

    String getCurrentRecordTime();

    void snap();

    void startCameraMove(PTZDirection direction);

    void stopCameraMove();

    boolean isCameraMoving();

    boolean isTalkBacking();

    void startTalkBack();

    void stopTalkBack();

    boolean isBackPlaying();

    boolean isExistPlaybackData();

    void setExistPlaybackData(boolean existPlaybackData);

    void pause();

    void resume();

    void stop();

    void pauseNoCallBack();

    void backDataInquiryByDay(int year, int month, int day);

    void backDataInitInquiry(int queryMonth, int day);

    void backDataInquiry(int year, int month);

    void requestCurrentBackDataTime();

    String getCurrentDataBackDataStart(int year, int month, int day);

    boolean isPlaybackPause();

    boolean hasBackDataCache();

    void clearBackDataCache();

    Map<String, List<String>> getBackDataCache();

    List<TimePieceBean> getBackDataTimePiece(String day);

    boolean isPlaybackOver();

    /**
     * Seeking can target either a time piece or a time given as a string.
     */
    void seekBackVideo(TimePieceBean timePieceBean);

    void seekBackVideo(String timeStr);

    void play(SurfaceView surfaceView, String startTime);

    void playMonitor(SurfaceView surfaceView);

    int currentP2pState();

    void monitorQualityShift(SurfaceView surfaceView);

    void stopPlayMonitor();

    void checkCameraVersion();

    boolean isSupportWifi();

    void requestWifiSignal();

    void enableWirelessWake();

    boolean isSupportWirelessWake();

    boolean isWirelessWake();

    boolean isSupportCameraChime();

    Object getCameraChime();

    boolean isSupportTemperature();

    void queryTemperature();

    boolean isSupportHumidity();

    void queryHumidity();

    boolean isSupportPTZ();

    boolean isSupportElectric();

    Object getElectricValue();

    int getElectricModelValue();

    void firmwareUpgrade();

    boolean isMonitoring();

    void requestFirmwareUpgradeProcess();

    void operateBulb(boolean on);

    void requestSDFormatPercent();

    @Override
    void onResume();

    @Override
    void onPause();

}
