/*
 * Declares the callbacks the pan-tilt screen receives: the memory-point list, result toasts, and
 * the cruise state and mode. It also receives the tracking, cruise and human-filter switches, a
 * general failure, button enabling, and the cloud-storage motion section with its time ranges.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;

import java.util.List;

/**
 * The pan-tilt screen: memory points, cruise, tracking, and the cloud-storage state with the
 * event time ranges of the last day.
 */
public interface ICameraCloudPlatformView {

    void notifyPointList(List<CloudPlatformPointsBean> points);

    void showResultToast(CameraCloudPlatformError error);

    void updateCruiseState(String status);

    void setMovingTrack(boolean open);

    void setCameraCruise(boolean open);

    void setHumanFilter(boolean open);

    void setFailed();

    void setCruiseMode(MemoryCruiseMode mode);

    /**
     * The custom time arrives together with the time cruise mode it belongs to.
     */
    void setCruiseCustomTime(MemoryTimeCruiseMode mode, String time);

    void disMissCloudTip();

    void btnClickable(boolean clickable);

    void updateCloudMotionLayout(int state);

    void updateMotionRecycleView(List<TimeRangeBean> ranges);
}
