/*
 * Declares the control-board model. It supplies the preview and playback button lists as
 * ControlFuncBean entries and takes their clicks. It runs live preview, playback, talk, recording,
 * snapshots and the light, and answers queries about what is running and about playback data by
 * day.
 */
package com.tuya.smart.camera.newui.model;

import android.view.SurfaceView;

import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

import java.util.List;

/**
 * The camera panel's control board: the preview and playback buttons, their clicks, and the camera state they show.
 */
public interface IControlBoardModel extends IPanelModel {
    List<ControlFuncBean> getPreviewFuncList();

    List<ControlFuncBean> getPlaybackFuncList();

    void onFuncClick(String type);

    void play(SurfaceView surfaceView, String mode);

    void stop();

    void playMonitor(SurfaceView surfaceView);

    void stopPlayMonitor();

    void startTalkBack();

    void stopTalkBack();

    void startVideoRecord(String fileName, String label);

    void stopVideoRecord();

    void snapShoot(String fileName, String label);

    void operateBulb();

    void backDataInquiryByDay(int year, int month, int day);

    void addRecordTimeCount();

    boolean isMonitoring();

    boolean isTalkBacking();

    boolean isRecording();

    boolean isBackPlaying();

    String getCurrentRecordTime();

    List<TimePieceBean> getBackDataTimePiece(String day);

    void requestCurrentBackDataTime();

    void requestWifiSignal();

    int getWidth();

    int getHeight();

    boolean isCalendarDate();

    int stateSDCard();

    boolean isCurrentDataBackDataStart(int year, int month, int day);
}
