/*
 * Backs a motion-message list screen for one camera. Each public action either asks the model for
 * data or changes its select mode. The model reports back through the inherited handler, and
 * handleMessage routes each result to the view. Two pieces of state shape every list query:
 * selectedDate, the day being browsed, and selectClassify, an optional message-code filter.
 * Because the constructor starts the classify query, the filter options can arrive before any list
 * has been loaded.
 */
package com.tuya.smart.camera.message.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.message.activity.CameraVideoPlayerActivity;
import com.tuya.smart.camera.message.bean.CameraMessageBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;
import com.tuya.smart.camera.message.model.IMoreMotionPanelModel;
import com.tuya.smart.camera.message.model.MoreMotionPanelModel;
import com.tuya.smart.camera.message.view.IMoreMotionView;
import com.tuya.smart.camera.newui.activity.CameraVideoActivity;
import com.tuya.smart.camera.utils.MediaType;
import com.tuya.smart.camera.widget.CalendarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import unnamed.ToastUtil;

public class CameraMoreMotionPresenter extends CameraBasePresenter {

    private static final String MP4 = "mp4";
    /**
     * Built with this presenter's mHandler, so the model's results come back as Messages to
     * handleMessage below.
     */
    private IMoreMotionPanelModel mModel;
    private IMoreMotionView mView;
    private Context mContext;
    /**
     * Epoch milliseconds of the browsed day; stays 0 until one of the public getCameraMotionList
     * overloads sets it.
     */
    private long selectedDate;
    private String devId;

    /**
     * 筛选的选项
     */
    private CameraMessageClassifyBean selectClassify;

    public CameraMessageClassifyBean getSelectClassify() {
        return selectClassify;
    }

    public void setSelectClassify(CameraMessageClassifyBean selectClassify) {
        this.selectClassify = selectClassify;
        // The list reloads as soon as the filter changes, using whatever day is stored; if no day
        // was chosen yet, 0 is passed on.
        getCameraMotionList(selectedDate);
    }

    public CameraMoreMotionPresenter(Context context, Intent intent, String devId, IMoreMotionView view) {
        super(context);
        this.mContext = context;
        this.mModel = new MoreMotionPanelModel(context, devId, mHandler);
        this.mView = view;
        this.devId = devId;
        // Starts outside edit mode, so cameraMessageClick adds nothing until setSelectMode is
        // called.
        mModel.setSelectMode(IMoreMotionPanelModel.SelectModeEnum.UN_EDIT);
        initMessageClassify(devId);
    }

    public void initMessageClassify(String devId) {
        mModel.queryCameraMessageClassify(devId);
    }

    public void queryCalendarData(int year, int month) {
        Map<String, List<String>> data = mModel.getDateMap();
        String strYear = String.valueOf(year);
        // Builds the month key with a leading zero for months below 10, so year Y and month 5
        // become Y followed by "05", while month 12 gives Y followed by "12".
        String dateStr = month < 10 ? strYear + "0" + String.valueOf(month) : strYear + String.valueOf(month);
        // The model is queried only when the cache is empty or this month's list is missing or
        // empty; otherwise the cached map goes straight to the view.
        if (data == null || data.size() == 0) {
            mModel.queryDatesByMonth(year, month);
        } else if (data.get(dateStr) == null || data.get(dateStr).size() == 0) {
            mModel.queryDatesByMonth(year, month);
        } else {
            mView.updateCalendarData(data);
        }
    }

    public void showCalendar() {
        Map<String, List<String>> data = mModel.getDateMap();
        if (data == null || data.size() == 0) {
            mView.queryCalendarData();
        } else {
            mView.updateCalendarData(data);
        }
    }

    public void getCameraMotionList(String day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        try {
            // On a ParseException selectedDate keeps its old value and no query is sent.
            Date date = dateFormat.parse(day);
            selectedDate = date.getTime();
            getCameraMotionList(selectedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void getCameraMotionList() {
        selectedDate = CalendarUtils.getCurrentTimeMillSeconds();
        getCameraMotionList(selectedDate);
    }

    public void getMoreCameraMotionList() {
        // Does nothing until a day has been chosen, because selectedDate is still 0.
        if (selectedDate > 0) {
            long startTime = CalendarUtils.getTodayStart(selectedDate);
            // The end is one millisecond before CalendarUtils.getTodayEnd, and both bounds become
            // whole seconds by integer division, so 86,399,999 ms becomes 86,399.
            long endTime = CalendarUtils.getTodayEnd(selectedDate) - 1;
            mModel.queryCameraMessageList((int) (startTime / 1000), (int) (endTime / 1000),
                    selectClassify != null ? selectClassify.getMsgCode() : null);
        }
    }

    /**
     * Unlike getMoreCameraMotionList, this calls queryOtherDayMessageList and does not change
     * selectedDate itself.
     */
    private void getCameraMotionList(long date) {
        long startTime = CalendarUtils.getTodayStart(date);
        long endTime = CalendarUtils.getTodayEnd(date) - 1;
        mModel.queryOtherDayMessageList((int) (startTime / 1000), (int) (endTime / 1000),
                selectClassify != null ? selectClassify.getMsgCode() : null);
    }

    public void cameraMessageClick(CameraMessageBean messageBean) {
        // Messages are only collected for deletion while the select mode's state is above zero.
        if (getSelectMode().getState() > 0) {
            mModel.addDeleteCameraMessage(messageBean);
        }
    }

    /**
     * 图片或者视频的点击事件
     */
    public void onMediaClick(CameraMessageBean messageBean) {
        String mediaUrl = messageBean.getAttachPics();
        // A message with no picture URL is ignored, even if it carries a video.
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
            String videoInfo = messageBean.getAttachVideos()[0];
            // video entries are "playUrl@encryptKey"
            if (videoInfo.contains("@")) {
                // Splits at the last '@', so "a@b@k" gives play URL "a@b" and key "k"; an entry
                // without '@' opens nothing.
                String playUrl = videoInfo.substring(0, videoInfo.lastIndexOf('@'));
                String encryptkey = videoInfo.substring(videoInfo.lastIndexOf('@') + 1);
                // The video branch wins over the picture path whenever at least one video entry
                // exists.
                onCloudVideoClick(devId, playUrl, encryptkey, 6);
            }
        } else {

            MediaType mediaType = makeMediaType(mediaUrl);
            switch (mediaType) {
                case PIC:
                // NA, from an unparsable path, falls back to the picture viewer.
                case NA:
                    onPicClick(mediaUrl);
                    break;
                case VIDEO:
                    onVideoClick(mediaUrl);
                    break;
            }
        }


    }

    private void onCloudVideoClick(String devId, String playUrl, String encryptKey, int playDuration) {
        Intent intent = new Intent(mContext, CameraVideoPlayerActivity.class);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId);
        intent.putExtra("playUrl", playUrl);
        intent.putExtra("encryptKey", encryptKey);
        intent.putExtra("playDuration", playDuration);
        mView.gotoActivity(intent);
    }


    private MediaType makeMediaType(String url) {
        // Only the URI path is tested, so a query string does not matter: ".../clip.mp4?x=1" still
        // counts as a video.
        String basePath = Uri.parse(url).getPath();
        if (basePath == null) {
            return MediaType.NA;
        }
        boolean isVideo = basePath.endsWith(MP4);

        if (isVideo) {
            return MediaType.VIDEO;
        } else {
            return MediaType.PIC;
        }

    }

    public void onPicClick(String path) {
        mView.gotoActivity(CameraVideoActivity.getVideoActivity(path,
                MediaType.PIC, "https",
                mContext, devId, true));
    }

    public void onVideoClick(String path) {
        mView.gotoActivity(CameraVideoActivity.getVideoActivity(path,
                MediaType.VIDEO, "https",
                mContext, devId, true));
    }

    public void setSelectMode(IMoreMotionPanelModel.SelectModeEnum selectMode) {
        mModel.setSelectMode(selectMode);
        // The mode is stored first; then SELECT_ALL and SELECT_NONE fill or empty the delete list
        // and refresh the count, EDIT only keeps the mode, and any other mode empties the list and
        // passes false to the view.
        switch (selectMode) {
            case SELECT_ALL:
                mModel.addAllDeleteMessageList();
                mView.changeMotionRecyclewView(true);
                handleWaitingDelete();
                break;
            case SELECT_NONE:
                mModel.clearDeleteMessageList();
                mView.changeMotionRecyclewView(true);
                handleWaitingDelete();
                break;
            case EDIT:

                break;
            default:
                mModel.clearDeleteMessageList();
                mView.changeMotionRecyclewView(false);
        }
    }

    public IMoreMotionPanelModel.SelectModeEnum getSelectMode() {
        return mModel.getSelectMode();
    }

    public void deleteMessage() {
        // Deletion starts only when something is queued; the loading shown here is hidden in
        // handleDeleteMotion.
        if (mModel.getWaitingDeleteMessageCount() > 0) {
            mView.showLoading();
            mModel.deleteCameraMessage();
        } else {
            mView.showToast(R.string.no_data, 2);
        }
    }

    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // message list loaded
            case IPanelModel.MSG_GET_MOTION:
                handleGetMotion(msg);
                break;
            // waiting-delete list changed
            case IPanelModel.MSG_WAITING_DELETE:
            case IPanelModel.MSG_MOTION_NONE:
                handleUpdateWaitingMotion();
                break;
            // delete finished
            case IPanelModel.MSG_DELETE_MOTION:
                handleDeleteMotion(msg);
                break;
            // calendar dates loaded
            case IPanelModel.MOTION_DATE_MONTH_SUCCESS:
                showCalendar();
                break;

            // classify list loaded
            case IPanelModel.MOTION_CLASSIFY_SUCCESS:
                handleClassify();
                break;

            // request failed
            case IPanelModel.MOTION_DATE_MONTH_FAILED:
                ToastUtil.showToast(mContext, R.string.fail);
                break;
        }
        // The base handler still runs for every message, including the ones handled here.
        return super.handleMessage(msg);
    }

    private void handleClassify() {
        mView.updateClassifyData(mModel.getCameraMessageClassify());
    }

    private void handleUpdateWaitingMotion() {
        mView.updateMotionView(mModel.getCameraMessageList());
        handleWaitingDelete();
    }

    private void handleDeleteMotion(Message msg) {
        mView.hideLoading();
        // arg1 of 0 is the success path; on any other code the loading is hidden but the list is
        // left as it was.
        int msgCode = msg.arg1;
        if (msgCode == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
            handleWaitingDelete();
        }
    }

    private void handleWaitingDelete() {
        int size = mModel.getWaitingDeleteMessageCount();
        mView.updateDeleteMessageCount(size);
    }

    private void handleGetMotion(Message msg) {
        int msgCode = msg.arg1;
        if (msgCode == 0) {
            mView.updateMotionView(mModel.getCameraMessageList());
        } else {
            ToastUtil.showToast(mContext, R.string.fail);
        }
    }

}
