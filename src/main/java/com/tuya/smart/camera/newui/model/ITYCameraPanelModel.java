/*
 * Declares the live view panel model: connect, then start and stop play, talk, PTZ movement,
 * recording and snapshots on a monitor passed to generateMonitor. Mute state is remembered through
 * the last-mute getter and setter and restored per play mode with resumeMuteValue. Capability
 * checks such as isSupportPTZ, isSupportSleep and isSupportWirelessWake sit beside the calls they
 * relate to.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

public interface ITYCameraPanelModel extends IPanelModel {
    void connect();

    void disconnect();

    void startPlay();

    void stopPlay();

    void startTalk();

    void stopTalk();

    void enableDeviceSleep(boolean enable);

    void startPtz(PTZDirection direction);

    void stopPtz();

    void getVideoClarity();

    void setVideoClarity();

    void getMuteValue();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void formatSDCard();

    void addRecordTimeCount();

    void stopRecordTime();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    /**
     * There are two snapshot calls: this one takes a directory and a file name, while snapShot
     * below takes only a directory.
     */
    void snapshot(String dir, String fileName);

    int getLiveLastMuteValue();

    void setLiveLastMuteValue(int liveLastMuteValue);

    boolean isMuting();

    void startVideoRecord(String dir, String fileName);

    void generateMonitor(Object object);

    int getVideoNum();

    ICameraP2P.PLAYMODE mode();

    int callMode();

    boolean isDeviceSleep();

    boolean isSupportSleep();

    void checkCameraVersion();

    boolean isPlaying();

    boolean isTalking();

    @Override
    boolean isShare();

    boolean isSupportPTZ();

    boolean isWirelessWake();

    boolean isSupportWirelessWake();

    void enableWirelessWake();

    void requestCameraInfo(boolean isInitCamera);

    void resumeMuteValue(ICameraP2P.PLAYMODE mode, int muteValue);

    void stopVideoRecord();

    boolean isRecording();

    String getCurrentRecordTime();

    void requestSDFormatPercent();

    boolean isFront();

    int stateSDCard();

    void requestWifiSignal();

    void snapShot(String dir);

    void queryHumidity();

    void queryTemperature();

    String getCurrentPlaybackDay();

    @Override
    void onDestroy();

}
