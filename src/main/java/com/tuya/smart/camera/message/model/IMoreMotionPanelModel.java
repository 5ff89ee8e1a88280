package com.tuya.smart.camera.message.model;

import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.message.bean.CameraMessageBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

/**
 * The message centre's data: the message classes, the days with messages per month ("yyyyMM"),
 * the day's messages page by page, the select mode and the messages picked for removal. Results go
 * to the handler: 8100 classes, 8000/8001 month days, 2081 list (arg1 0 ok), 2083 picks changed,
 * 2085 removal (arg1 0 ok).
 */
public interface IMoreMotionPanelModel extends IPanelModel {

    /**
     * The model only stores the mode; picks change only through the add and clear calls.
     */
    enum SelectModeEnum {
        UN_EDIT(0),
        EDIT(1),
        SELECT_ALL(2),
        SELECT_NONE(3);

        private final int state;

        SelectModeEnum(int state) {
            this.state = state;
        }

        /** 0 outside edit mode, above 0 in it. */
        public int getState() {
            return state;
        }
    }

    void setSelectMode(SelectModeEnum selectMode);

    SelectModeEnum getSelectMode();

    void queryCameraMessageClassify(String devId);

    List<CameraMessageClassifyBean> getCameraMessageClassify();

    /**
     * Keyed by "yyyyMM"; a month is present only after queryDatesByMonth has answered for it.
     */
    Map<String, List<String>> getDateMap();

    void queryDatesByMonth(int year, int month);

    /** A new list: the first page of the messages between the two times (seconds). */
    void queryOtherDayMessageList(int startTime, int endTime, String msgCode);

    /** The next page of the same list. */
    void queryCameraMessageList(int startTime, int endTime, String msgCode);

    List<CameraMessageBean> getCameraMessageList();

    /**
     * A second call with the same bean takes it back out.
     */
    void addDeleteCameraMessage(CameraMessageBean messageBean);

    /**
     * Picks only the messages loaded so far, not pages not yet read.
     */
    void addAllDeleteMessageList();

    void clearDeleteMessageList();

    int getWaitingDeleteMessageCount();

    /**
     * All picks go in one request; on success they leave both the list and the picks.
     */
    void deleteCameraMessage();
}
