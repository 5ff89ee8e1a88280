/*
 * Declares the panel model for pan-tilt control and saved memory points of a camera, plus its
 * cruise status, cloud service state and event time ranges. Memory points are added and deleted by
 * passing JSON strings, and they are read back as a bean list after requestMemoryPointList.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

import java.util.List;

public interface ICloudPlatformModel extends IPanelModel {

    boolean isPtz();

    void startPtz(PTZDirection direction);

    void stopPtz();

    List<CloudPlatformPointsBean> getMemoryPointList();

    void publishMemory(String json);

    void requestMemoryPointList(String devId);

    void deleteMemoryPoint(String json);

    /**
     * Looks up the device's event time ranges of the last day with recordings, paged by offset and
     * limit.
     */
    void queryTimeRange(CloudDayBean currentDay, String devId, int offset, int limit);

    List<TimeRangeBean> getTimeRangeBeanList();

    void requestCruiseStatus();

    boolean isCruiseSet();

    void getCloudServiced();

    boolean isShowCollection();

    void onDestroyBusiness();

    void getCloudStorageUrl();

    /**
     * Renaming identifies the point by both its id string and its number.
     */
    void requestModifyPointName(String name, String pointId, int pointNo);
}
