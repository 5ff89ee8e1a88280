/*
 * Drives the camera pan-tilt panel: moving the lens, adding, renaming, deleting and visiting
 * memory points, cruise settings, and the cloud storage motion list. Both CloudPlatformModel and
 * CameraCruiseModel are given this presenter's mHandler, so their replies all arrive in
 * handleMessage, which picks the view update by msg.what. The constructor has to create
 * cloudPlatformModel before getCloudServiced and mCruiseModel before initCruiseSwitch, because
 * each of those calls reads its model field. onResume refreshes the motion list and, for an online
 * PTZ device, reloads the cruise status and points. onDestroy releases both models before the base
 * class.
 */
package com.tuya.smart.camera.newui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.camerasdk.bean.DeleteMemoryPointBean;
import com.tuya.smart.camera.camerasdk.bean.MemoryPointAddRequest;
import com.tuya.smart.camera.camerasdk.bean.MemoryPointBean;
import com.tuya.smart.camera.camerasdk.bean.MemoryPointData;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.model.CameraCruiseModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.camera.newui.model.ICameraCruiseModel;
import com.tuya.smart.camera.newui.model.ICloudPlatformModel;
import com.tuya.smart.camera.newui.view.ICameraCloudPlatformView;
import com.tuya.smart.camera.utils.Constants;

import java.util.List;
import java.util.Locale;

import unnamed.AppContextProvider;
import unnamed.HybridPageLauncher;
import unnamed.GroupInfoHolder;

public class CameraCloudPlatformPresenter extends BasePresenter {


    private ICloudPlatformModel cloudPlatformModel;
    private ICameraCloudPlatformView mView;
    private ICameraCruiseModel mCruiseModel;
    private Context mContext;

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformPresenter(Context context, String devId, ICameraCloudPlatformView view) {
        mContext = context;
        mView = view;
        cloudPlatformModel = new CloudPlatformModel(context, devId, mHandler);
        // Needs cloudPlatformModel to exist already, so it must stay after the line above.
        getCloudServiced();
        mCruiseModel = new CameraCruiseModel(context, devId, mHandler);
        // Fills the view's switches from the cruise model's current values, so mCruiseModel must
        // be built first.
        initCruiseSwitch();
    }

    public boolean isDeviceShare() {
        return cloudPlatformModel.isShare();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.CLOUD_PLATFORM_POINT_LIST:
            // List and rename replies share one branch; both redraw from the model's cached list.
            case IPanelModel.CLOUD_PLATFORM_POINT_MODIFY:
                mView.notifyPointList(cloudPlatformModel.getMemoryPointList());
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_OPERATE:
                if (msg.obj == null) {
                    break;
                }
                // The body is JSON text parsed into an error bean; when it is null, the break
                // above skips the toast.
                CameraCloudPlatformError cameraCloudPlatformError = JSON.parseObject(msg.obj.toString(), CameraCloudPlatformError.class);
                mView.showResultToast(cameraCloudPlatformError);
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_CRUISE_STATUE:
                if (msg.obj == null) {
                    break;
                }
                // The cast expects the body to be a String status.
                String status = (String) msg.obj;
                mView.updateCruiseState(status);
                break;
            // These numeric codes are handled by the private handlers below.
            case 2092:
                handleGotoHybrid(msg);
                break;
            case 2071:
                handleCloudServiced(msg);
                break;
            case 2086:
                handleCloudDay(msg);
                break;
            case 2087:
                handleTimeRange();
                break;
            // For the replies 7010, 7011 and 7101 to 7104, an arg1 of 0 means success, and the
            // view is refreshed from the model. Any other value shows the failure state.
            case IPanelModel.CLOUD_PLATFORM_HUMAN_FILTER:
                if (msg.arg1 == 0) {
                    mView.setHumanFilter(mCruiseModel.isHumanFilterOpen());
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_MOVING_TRACK:
                if (msg.arg1 == 0) {
                    mView.setMovingTrack(mCruiseModel.isMotionTracking());
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_CRUISE_SETTING:
                if (msg.arg1 == 0) {
                    mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_CRUISE_MODE:
                if (msg.arg1 == 0) {
                    updateCruiseMode();
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_CRUISE_TIME_MODE:
                if (msg.arg1 == 0) {
                    updateCruiseTime();
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_CRUISE_TIME_SETTING:
                if (msg.arg1 == 0) {
                    updateCruiseTime();
                } else {
                    mView.setFailed();
                }
                break;
            case IPanelModel.CLOUD_PLATFORM_TIP_DISMISS:
                handleCloudPlatformTipDisMiss();
                break;
            case IPanelModel.MSG_SLEEP:
                handleSleep(msg);
                break;
            case IPanelModel.MSG_CONNECT:
                handleConnect(msg);
                break;
            case IPanelModel.MSG_PLAY_MONITOR:
                // arg1 of 0 enables the buttons; any other value disables them.
                mView.btnClickable(msg.arg1 == 0);
                break;
            case IPanelModel.MSG_NETWORK_STATUS:
                handleNetwork(msg);
                break;
            case IPanelModel.MSG_DEVICE_STATUS:
                handleDevice(msg);
                break;
        }
        // Every message is also passed to the base class, including codes not matched above.
        return super.handleMessage(msg);
    }

    private void handleCloudPlatformTipDisMiss() {
        mView.disMissCloudTip();
    }

    /**
     * Only the name is sent; the device side supplies the rest of the point. For example,
     * addPoint("Door") publishes a type 1 request whose data holds the name Door.
     */
    public void addPoint(String name) {
        MemoryPointAddRequest pointBean = new MemoryPointAddRequest();
        // Command types used here: 1 adds a point, 2 deletes, and 3 moves to a point.
        pointBean.setType(1);
        MemoryPointAddRequest.MemoryPointAdd addData = new MemoryPointAddRequest.MemoryPointAdd();
        addData.setName(name);
        pointBean.setData(addData);
        cloudPlatformModel.publishMemory(JSON.toJSONString(pointBean));
    }

    /**
     * A null or empty list sends nothing. Otherwise num is the list size, and the points go out as
     * one type 2 JSON request.
     */
    public void deletePoints(List<MemoryPointData> points) {
        if (points == null || points.size() == 0) {
            return;
        }
        DeleteMemoryPointBean pointBean = new DeleteMemoryPointBean();
        pointBean.setType(2);
        DeleteMemoryPointBean.DeletePointData pointData = new DeleteMemoryPointBean.DeletePointData();
        pointData.setNum(points.size());
        pointData.setSets(points);
        pointBean.setData(pointData);
        cloudPlatformModel.deleteMemoryPoint(JSON.toJSONString(pointBean));
    }

    /**
     * Only the point's mpId is copied into the type 3 request; a null bean is ignored.
     */
    public void clickPoint(CloudPlatformPointsBean bean) {
        if (bean == null) {
            return;
        }
        MemoryPointBean memoryPointBean = new MemoryPointBean();
        memoryPointBean.setType(3);
        MemoryPointData data = new MemoryPointData();
        data.setMpId(bean.getMpId());
        memoryPointBean.setData(data);
        cloudPlatformModel.publishMemory(JSON.toJSONString(memoryPointBean));
    }

    public void dismissDelayedExpiredCloudTip() {
        // After 6000 ms handleMessage hides the cloud tip.
        mHandler.sendEmptyMessageDelayed(IPanelModel.CLOUD_PLATFORM_TIP_DISMISS, Constants.DISMISS_CLOUD_TIP_DELAY_TIME);
    }

    public void modifyPoint(String name, String pointId, int pos) {
        cloudPlatformModel.requestModifyPointName(name, pointId, pos);
    }

    public boolean isPTZ() {
        return cloudPlatformModel.isPtz();
    }

    public boolean isShowCollection() {
        return cloudPlatformModel.isShowCollection();
    }

    public boolean isShowCruiseSet() {
        return cloudPlatformModel.isCruiseSet();
    }

    public void setPointDirection(PTZDirection directions) {
        cloudPlatformModel.startPtz(directions);
    }

    public void stopPTZ() {
        cloudPlatformModel.stopPtz();
    }

    public void getPoints() {
        cloudPlatformModel.requestMemoryPointList(cloudPlatformModel.getDevId());
    }

    public void getCruiseState() {
        cloudPlatformModel.requestCruiseStatus();
    }

    /**
     * The page is not opened here; handleGotoHybrid opens it only when a message with arg1 of 0
     * carries the URL in msg.obj.
     */
    public void gotoHybridCloudActivity() {
        cloudPlatformModel.getCloudStorageUrl();
    }

    private void handleGotoHybrid(Message msg) {
        // With a non-zero arg1, nothing is launched.
        if (msg.arg1 == 0) {
            String url = (String) msg.obj;
            // Builds the query string that is appended to the URL. For language en and home id 42
            // it gives ?instanceId=U&deviceId=U&lang=en&serveType=cloud_storage&homeId=42, where
            // the same model UUID U fills both ids.
            StringBuilder sb = new StringBuilder();
            sb.append("?instanceId=");
            sb.append(cloudPlatformModel.getUUID());
            sb.append("&deviceId=");
            sb.append(cloudPlatformModel.getUUID());
            sb.append("&lang=");
            // Only the language part of the default locale is used, so en_US becomes en.
            Locale locale = Locale.getDefault();
            sb.append(locale.getLanguage());
            sb.append("&serveType=cloud_storage");
            sb.append("&homeId=");
            sb.append(GroupInfoHolder.getInstance().getCurrentHomeId());

            HybridPageLauncher.launch(AppContextProvider.getContext(), url + sb.toString());
        }
    }

    public void getCloudServiced() {
        cloudPlatformModel.getCloudServiced();
    }

    private void handleCloudServiced(Message msg) {
        // Unboxes msg.obj, so the body must be an Integer.
        int value = (int) msg.obj;
        mView.updateCloudMotionLayout(value);
    }

    /**
     * Updates the layout from the body, then asks the model for time ranges; handleTimeRange reads
     * the model's resulting list.
     */
    private void handleCloudDay(Message msg) {
        int value = (int) msg.obj;
        mView.updateCloudMotionLayout(value);
        cloudPlatformModel.queryTimeRange(null, cloudPlatformModel.getDevId(), 0, 10);
    }

    /**
     * An empty list selects layout state 0. Otherwise it selects state 1 and passes the list on to
     * the recycler view.
     */
    private void handleTimeRange() {
        if (cloudPlatformModel.getTimeRangeBeanList().size() == 0) {
            mView.updateCloudMotionLayout(0);
        } else {
            mView.updateCloudMotionLayout(1);
            mView.updateMotionRecycleView(cloudPlatformModel.getTimeRangeBeanList());
        }
    }

    /**
     * The motion list is redrawn on every resume. Cruise status and points are reloaded only when
     * the device has PTZ and is online.
     */
    public void onResume() {
        mView.updateMotionRecycleView(cloudPlatformModel.getTimeRangeBeanList());
        if (isPTZ() && cloudPlatformModel.isOnline()) {
            getCruiseState();
            getPoints();
        }
    }

    @Override
    public void onDestroy() {
        // The models are released before super.onDestroy.
        cloudPlatformModel.onDestroyBusiness();
        cloudPlatformModel.onDestroy();
        mCruiseModel.onDestroy();
        super.onDestroy();
    }


    /**
     * Seeds the three switches and both cruise modes from the model's current values, without
     * waiting for a device reply.
     */
    private void initCruiseSwitch() {
        mView.setMovingTrack(mCruiseModel.isMotionTracking());
        mView.setHumanFilter(mCruiseModel.isHumanFilterOpen());
        mView.setCameraCruise(mCruiseModel.isCameraCruiseOpen());
        updateCruiseMode();
        updateCruiseTime();
    }

    private void updateCruiseMode() {
        // A null mode leaves the view unchanged.
        if (mCruiseModel.getCruiseMode() == null) {
            return;
        }
        // Compares the mode's string form with the memory-cruise DP value. Any other value,
        // including an unexpected one, is shown as full cruise.
        if (mCruiseModel.getCruiseMode().toString().equals(MemoryCruiseMode.MEMORY_CURISE.getDpValue())) {
            mView.setCruiseMode(MemoryCruiseMode.MEMORY_CURISE);
        } else {
            mView.setCruiseMode(MemoryCruiseMode.FULL_CURISE);
        }
    }

    private void updateCruiseTime() {
        // String.valueOf turns a null mode into "null", which fails the match, so the view falls
        // back to ALL_DAY with an empty time.
        if (String.valueOf(mCruiseModel.getCruiseTimeMode()).equals(MemoryTimeCruiseMode.SCHEDULE.getDpValue())) {
            String time = mCruiseModel.getCruiseCustomTime();
            mView.setCruiseCustomTime(MemoryTimeCruiseMode.SCHEDULE, time);
        } else {
            mView.setCruiseCustomTime(MemoryTimeCruiseMode.ALL_DAY, "");
        }
    }

    public void switchMovingTrack(boolean open) {
        mCruiseModel.enableMotionTracking(open);
    }

    public void switchCameraCruise(boolean open) {
        mCruiseModel.enableCameraCruiseSwitch(open);
    }

    public void setCruiseMode(MemoryCruiseMode mode) {
        mCruiseModel.setCruiseMode(mode);
    }

    public void switchHumanFilter(boolean open) {
        mCruiseModel.enableHumanFilterSwitch(open);
    }

    /**
     * The mode is always sent, but the custom-time call is made only when time is non-null.
     */
    public void setCruiseTime(MemoryTimeCruiseMode mode, String time) {
        mCruiseModel.setCruiseTimeMode(mode);
        if (time != null) {
            mCruiseModel.setCruiseCustomTime(time);
        }
    }

    public boolean isCruiseOpen() {
        return mCruiseModel.isCameraCruiseOpen();
    }

    /**
     * A null Result or a null value is ignored. Otherwise the buttons are enabled only when the
     * value is false, so true gives btnClickable(false).
     */
    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        if (result == null || result.obj == null) {
            return;
        }
        Boolean open = (Boolean) result.obj;
        mView.btnClickable(!open);
    }

    /**
     * Ignores the message body and asks the model whether it is connected.
     */
    private void handleConnect(Message msg) {
        mView.btnClickable(cloudPlatformModel.isConnect());

    }

    /**
     * A body that is not a Boolean is ignored; a Boolean is passed straight to btnClickable.
     */
    private void handleNetwork(Message msg) {
        if (msg.obj instanceof Boolean) {
            Boolean open = (Boolean) msg.obj;
            mView.btnClickable(open);
        }
    }

    /**
     * Follows the same rule as handleNetwork: only a Boolean body changes whether the buttons can
     * be clicked.
     */
    private void handleDevice(Message msg) {
        if (msg.obj instanceof Boolean) {
            Boolean open = (Boolean) msg.obj;
            mView.btnClickable(open);
        }
    }


}
