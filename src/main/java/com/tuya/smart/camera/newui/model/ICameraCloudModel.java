/*
 * Declares the panel model for cloud-stored video. A day is chosen from the stored days, its time
 * pieces and time ranges are loaded, and the stream is then played, paused, recorded, snapshotted
 * and muted on a surface handed to generateMonitor. The current day is held behind a getter and
 * setter pair, and the loaded lists are read back through getmTimePieceList and getmTimeRangeList.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.util.List;

public interface ICameraCloudModel extends IPanelModel {

    CloudDayBean getCurrentCloudBean();

    List<CloudDayBean> getCloudStorageDays();

    TimePieceBean getWaitingTimePiece();

    void setCurrentCloudBean(CloudDayBean cloudDayBean);

    void getPrefixsInfo(String prefixs);

    /**
     * Plays from startTime (seconds) to the end of its day; -1 for both times starts at the first
     * piece of the loaded time line.
     */
    void playCloudDataWithStartTime(int startTime, int endTime, boolean isEvent);

    boolean isClickPause();

    int getPlayState();

    boolean isRecording();

    void pausePlayCloudVideo(boolean clickRequest);

    void resumePlayCloudVideo();

    void stopPlayCloudVideo();

    void startCloudRecordLocalMP4();

    void stopCloudRecordLocalMP4();

    void snapshot();

    void setMuteValue();

    void getMuteValue();

    /**
     * Time line bounds are passed as strings here, while the playback bounds above are ints.
     */
    void getTimeLineInfo(String startTime, String endTime);

    List<TimePieceBean> getmTimePieceList();

    List<TimeRangeBean> getmTimeRangeList();

    void getTimeRange(CloudDayBean cloudDay);

    void generateMonitor(Object surface);

}
