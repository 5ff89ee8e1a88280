/*
 * Declares what the live camera panel shows: video loading and errors, the state of the control
 * buttons, mute, talk and call mode, and clarity. It also covers snapshots and recording, the
 * Wi-Fi signal, the title, firmware check results, and layout changes between portrait and
 * landscape.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The live camera panel as CameraPanelPresenter drives it.
 */
public interface ICameraPanelView {

    /** state 1: loading with the text, 3: failed with the text. */
    void showVideoLoading(int state, int textRes);

    void showCameraLiveUI();

    void errorCameraLiveUI(int tipRes, int buttonRes);

    void errorMonitorUI(int tipRes, int buttonRes);

    void noDeviceOnline();

    void allControllerBtnEnableState(boolean enable);

    void otherControllerBtnEableByRecordState(boolean enable);

    void muteView(int mute);

    void changeBtTalkbackStatus(boolean talking, int callMode);

    void changeCallmodeView(int callMode);

    void stopSingleSpeakingWithOutMute();

    void setClarityView(int clarity);

    void setClarityViewFail();

    void startSnapshot();

    void startVideoSnapshot();

    void showPhoto(String path, String tip);

    void dissmissPhoto();

    void startRecordRefresh();

    void stopRecordRefresh();

    void updateWifiSignal(String signal);

    void updateTitle(String name);

    void versionCheckSuccCallback(String version, UpgradeInfoBean upgradeInfoBean);

    void showAddPointView(String path);

    /** type 1: failure, 2: notice. */
    void showToast(int textRes, int type);

    void screenViewConfigurationChanged(boolean isPortrait);

    void screenToolBarShow(boolean show);

    void screenFullPtzShow(boolean show);

    /**
     * The only query here; every other method pushes state to the screen.
     */
    boolean isScreenOperatorVisible();
}
