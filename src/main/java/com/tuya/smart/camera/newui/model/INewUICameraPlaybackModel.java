/*
 * Declares the model for SD card playback on the newer panel. A month is queried to learn which
 * days have recordings, a day is then queried for its time pieces, and a chosen piece is started,
 * paused, resumed, seeked or stopped. The same model handles the connection, mute state per play
 * mode, snapshots, local recording, SD card status and format, and device sleep and wireless wake.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

import java.util.List;
import java.util.Map;

public interface INewUICameraPlaybackModel extends IPanelModel {

    void playbackPause();

    void playbackResume();

    int playbackState();

    void seekBackVideo(TimePieceBean timePieceBean);

    Map<String, List<String>> getBackDataCache();

    /**
     * The flag tells the query whether to start playing the day's data as soon as it arrives.
     */
    void backDataInquiryByDay(String day, boolean playImmediately);

    void backDataInitInquiryByMonth(int year, int month);

    String getCurrentPlaybackDay();

    List<TimePieceBean> getPlaybackDataInDay(String day);

    int getPlaybackLastMuteValue();

    void setPlaybackLastMuteValue(int value);

    void addRecordTimeCount();

    void stopRecordTime();

    String getCurrentRecordTime();

    boolean isRecording();

    void setMuteValue(ICameraP2P.PLAYMODE mode);

    void getMuteValue();

    boolean isMuting();

    ICameraP2P.PLAYMODE mode();

    void startPlayback(TimePieceBean timePieceBean);

    void stopPlayback();

    boolean supportSDCard();

    void snapShoot(String dir);

    void startVideoRecord(String dir, String fileName);

    void stopVideoRecord();

    void requestSDStatus();

    boolean isPlaying();

    boolean isFront();

    void setVideoClarity();

    int stateSDCard();

    void requestSDFormatPercent();

    void connect();

    void disconnect();

    int callMode();

    void setPlayMode(ICameraP2P.PLAYMODE mode);

    void resumeMuteValue(ICameraP2P.PLAYMODE mode, int muteValue);

    void getVideoClarity();

    void formatSDCard();

    void generateMonitor(Object object);

    /**
     * Takes a play position as an int and returns a time piece, so a point on the time line can be
     * mapped to a recording.
     */
    TimePieceBean checkExistTimepiece(int processTime);

    List<TimeRangeBean> getTimeRangeBeanList();

    void enableDeviceSleep(boolean enable);

    boolean isDeviceSleep();

    boolean isSupportWirelessWake();

    void requestCameraInfo();

    void enableWirelessWake();

    boolean isWirelessWake();

    @Override
    void onDestroy();

    void deleteCurrentTimePieceBean();

    TimePieceBean getCurrentTimePieceBean();

    int waitTimePieceListIndexOf();
}
