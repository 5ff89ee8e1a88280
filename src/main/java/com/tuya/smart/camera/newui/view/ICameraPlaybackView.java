/*
 * Declares what a playback presenter can ask of the SD-card playback screen: the day text,
 * loading, toast and error states, which controls are enabled, the recording time ruler and
 * current time, recording refresh, snapshots and photo previews, mute display and orientation
 * changes. It holds no state, and the implementing screen decides how each call is shown.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;

/**
 * The SD-card playback screen as its presenter drives it. Loading states: 1 loading, 3 failed,
 * 4 a notice (such as the end of the recordings).
 */
public interface ICameraPlaybackView {

    void updateDayText(String day);

    void showVideoLoading(int state, int tipResId);

    boolean isScreenOperatorVisible();

    void screenToolBarShow(boolean show);

    void showToast(int tipResId, int state);

    /**
     * Overload that also takes a button resource id; the one-argument form below takes the tip
     * alone.
     */
    void errorCameraPlaybackUI(int tipResId, int buttonResId);

    void errorCameraPlaybackUI(int tipResId);

    void allControllerBtnEnableState(boolean enable);

    void errorBySdcardCameraPlaybackUI(int tipResId);

    void errorByNoSdcardCameraPlaybackUI();

    void showFormatSDCardDialog();

    void noDeviceOnline();

    void screenViewConfigurationChanged(boolean isPortrait);

    void dissmissPhoto();

    void clearTimeViewPieceData();

    void startSnapshot();

    void updatePlayUIStatus(boolean playing);

    void hideLoading();

    void showCameraPlaybackUI();

    void updateTimerRuler(List<TimePieceBean> pieces, long startTimeInMillisecond);

    void otherControllerBtnEableLiveState(boolean enable);

    void setCurrentTimeInMillisecond(long millisecond);

    void stopRecordRefresh();

    void startRecordRefresh();

    void startVideoSnapshot();

    void showPhoto(String path, String tip);

    void muteView(int mute);
}
