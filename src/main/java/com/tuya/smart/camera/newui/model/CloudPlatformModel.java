/*
 * Model behind a camera cloud-platform (PTZ) screen. It fetches, sorts and renames memory points
 * through CameraBusiness, and sends PTZ, cruise and memory-point publish/delete commands to the
 * inherited camera object. It also loads cloud-storage days and time ranges through the shared
 * CameraCloudCacheManager. No request returns its result directly: every outcome is posted as a
 * message to the handler given to the constructor, and the UI then reads data through
 * getMemoryPointList or getTimeRangeBeanList. Camera notifications arrive in onEventMainThread and
 * are turned into handler messages in the same way. onDestroy releases the cache manager, and
 * onDestroyBusiness releases CameraBusiness.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.annotation.SuppressLint;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.bean.CloudUrlBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.business.HybridBusiness;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.MessageFactory;
import unnamed.ToastUtil;

public class CloudPlatformModel extends BaseCameraModel implements CameraCloudCacheManager.ICloudCacheManagerCallback,CameraNotifyEvent,ICloudPlatformModel {

    private CameraBusiness mCameraBusiness = new CameraBusiness();

    /**
     * Filled by requestMemoryPointList, sorted in place by getMemoryPointList, and indexed by
     * position in requestModifyPointName, so all three see the same list. setMemoryPoints swaps
     * the reference, so later calls then work on the caller's list.
     */
    private List<CloudPlatformPointsBean> memoryPoints = new ArrayList<>();

    /**
     * Obtained through getInstance, so it is the instance returned there rather than one owned by
     * this model. Its onDestroy is still called from this model's onDestroy.
     */
    private CameraCloudCacheManager mCacheManager = CameraCloudCacheManager.getInstance();
    /**
     * Cleared and refilled on each getTimeRange callback from the cache manager.
     */
    protected List<TimeRangeBean> mCameraTimeRangeList = new ArrayList<TimeRangeBean>();

    @SuppressLint("TuyaJavaMethodName")
    public CloudPlatformModel(Context context, String devID, SafeHandler handler) {
        super(context, devID, handler);
    }

    @Override
    public void getCloudSecret(String cloud_secret) {

    }

    @Override
    public void getAuthorityGet(String authority_get) {

    }

    @Override
    public void getCloudServiced(String key) {
        // Message 2071 is also posted by onError. Here arg1 is 0 and obj is the key, while onError
        // uses arg1 1 and an error code, so the receiver tells them apart by arg1.
        mHandler.sendMessage(MessageFactory.createMessage(2071, 0, key));
    }

    @Override
    public void requestMemoryPointList(String id) {
        // On failure the cached list is left as it was, and only the failure message is posted.
        mCameraBusiness.getMemoryPointList(id, new Business.ResultListener<ArrayList<CloudPlatformPointsBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> points, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_LIST, ARG1_OPERATE_FAIL));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudPlatformPointsBean> points, String apiName) {
                // Clearing before addAll replaces the old points instead of appending to them.
                // ArrayList.addAll throws on a null collection.
                memoryPoints.clear();
                memoryPoints.addAll(points);
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_LIST, ARG1_OPERATE_SUCCESS));
            }
        });
    }

    @Override
    public List<CloudPlatformPointsBean> getMemoryPointList() {
        // Sorts ascending by mpId read as a number, so ids "10", "2", "7" come out as 2, 7, 10 and
        // not in string order 10, 2, 7. Integer.parseInt throws NumberFormatException on an id
        // that is not numeric. The cached list itself is sorted and returned, not a copy.
        if (memoryPoints.size() > 0) {
            Collections.sort(memoryPoints, new Comparator<CloudPlatformPointsBean>() {
                @Override
                public int compare(CloudPlatformPointsBean cloudPlatformPointsBean, CloudPlatformPointsBean t1) {
                    int i = Integer.parseInt(cloudPlatformPointsBean.getMpId());
                    int j = Integer.parseInt(t1.getMpId());
                    // A three-way comparison is used instead of returning i - j, which could
                    // overflow for ids far apart.
                    return (i < j ? -1 : (i == j ? 0 : 1));
                }
            });
        }
        return memoryPoints;
    }

    public void setMemoryPoints(List<CloudPlatformPointsBean> memoryPoints) {
        this.memoryPoints = memoryPoints;
    }

    @Override
    public void requestModifyPointName(final String name, String pointId, final int pointNo) {
        // pointNo is a position in memoryPoints, not the server id. The caller must take it from
        // the list as last returned by getMemoryPointList, because that method reorders the list.
        // get throws IndexOutOfBoundsException if the list has shrunk since then.
        mCameraBusiness.renameMemoryPoint(pointId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_MODIFY, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                CloudPlatformPointsBean point = memoryPoints.get(pointNo);
                point.setName(name);
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_MODIFY, ARG1_OPERATE_SUCCESS));
            }
        });
    }

    @Override
    public void publishMemory(String json) {
        // Publish and delete go straight to the camera. The outcome comes back as a MEMORY_POINT
        // notification handled in onEventMainThread.
        mTuyaSmartCamera.publishMemoryPoint(json);
    }

    @Override
    public void deleteMemoryPoint(String json) {
        mTuyaSmartCamera.deleteMemoryPoint(json);
    }

    @Override
    public void requestCruiseStatus() {
        mTuyaSmartCamera.requestCruiseStatus();
    }

    @Override
    public void startPtz(PTZDirection direction) {
        mTuyaSmartCamera.startPtz(direction);
    }

    @Override
    public void stopPtz() {
        mTuyaSmartCamera.stopPtz();
    }

    @Override
    public void onDestroyBusiness() {
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public boolean isPtz() {
        return mTuyaSmartCamera.isSupportPTZ();
    }

    @Override
    public boolean isShowCollection() {
        if (mTuyaSmartCamera.isShowCollection()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isCruiseSet() {
        if (mTuyaSmartCamera.isShowCruiseSet()) {
            return true;
        }
        return false;
    }

    @Override
    public void getCloudStorageUrl() {
        // A new HybridBusiness is made on each call, and onDestroyBusiness does not release it.
        HybridBusiness hybridBusiness = new HybridBusiness();
        hybridBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                // A request failure and a null result both show the same no-network toast.
                ToastUtil.showToast(mContext, mContext.getString(R.string.voice_nonetwork));

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String apiName) {
                if (cloudUrlBeans == null) {
                    ToastUtil.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                } else {
                    for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                        if ("ipc".equals(cloudUrlBean.getKey())) {
                            String resultURL = "https://" + cloudUrlBean.getAppDomain();
                            mHandler.sendMessage(MessageFactory.createMessage(2092, 0, resultURL));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getCloudServiced() {
        // Starts loading cloud days for the device. Results come back through this object's
        // cache-manager callbacks: getCloudDayList, onSuccess and onError.
        mCacheManager.initCameraCloud(mDeviceBean, this);
    }

    @Override
    public void queryTimeRange(CloudDayBean cloudDayBean, String devId, int offset, int limit) {
        // The cloudDayBean argument is not used; the day is the cache manager's last cloud day. If
        // no day has been loaded yet, nothing is requested and no message is posted.
        if (mCacheManager != null) {
            CloudDayBean curCloudDay = mCacheManager.getLastCloudDay();
            if (curCloudDay != null) {
                mCacheManager.getTimeRange(curCloudDay, devId, offset, limit, CloudPlatformModel.this);
            }
        }
    }


    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return mCacheManager.getmTimeRangeList();
    }

    @Override
    public void getCloudDayList(List<CloudDayBean> cloudDayList) {
        // Posts only the message code, without the list; the UI does not get the days from this
        // message.
        mHandler.sendEmptyMessage(MSG_QUERY_CLOUD_DAY_SUCCESS);
    }

    @Override
    public void onSuccess(int currentLen) {
        // Same message code as getCloudDayList, but with arg1 set to success and currentLen as
        // obj.
        mHandler.sendMessage(MessageFactory.createMessage(MSG_QUERY_CLOUD_DAY_SUCCESS, ARG1_OPERATE_SUCCESS, currentLen));
    }

    @Override
    public void onError(int errCode) {
        mHandler.sendMessage(MessageFactory.createMessage(2071, 1, errCode));
    }

    @Override
    public void getTimeRange(List<TimeRangeBean> timeRangeList) {
        mCameraTimeRangeList.clear();
        mCameraTimeRangeList.addAll(timeRangeList);
        mHandler.sendEmptyMessage(MSG_QUERY_CLOUD_TIME_RANGE_SUCCESS);
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first, then the shared cache manager.
        super.onDestroy();
        if (mCacheManager != null) {
            mCacheManager.onDestroy();
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base model handles the notification first; the cases below add this screen's
        // messages.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case CONNECT:
                // Connect and session events reach the UI only while isFront is set; preview and
                // sleep events are handled regardless.
                if (isFront)
                	connectEventDeal(cameraNotifyModel);
                break;
            case SESSION:
                if (isFront)
                	mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
                break;
            case PREVIEW:
                previewEventDeal(cameraNotifyModel);
                break;
            case SLEEP:
                sleepEventDeal(cameraNotifyModel);
                break;
            case MEMORY_POINT:
                // Only MEMORY_POINT_OPERATE notifications are handled. Status 1 posts success, and
                // any other status posts failure, both forwarding the event's obj.
                if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE) {
                    if (cameraNotifyModel.getStatus()==1) {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_DELETE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                    }else {
                        mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_DELETE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                    }
                }
                break;

            default:
                break;
        }
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Status 1 posts success, and status 2 posts failure with the error text. Other statuses
        // post nothing.
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
                break;
        }
    }

    private void previewEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    // Once live preview has started, the playback connection is opened right away.
                    mTuyaSmartCamera.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
            }
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    break;
                case 2:
                    break;
            }
        }
    }

    private void sleepEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                // Reports the sleep state read back from the camera, not a value carried by the
                // event.
                resultSuccess(MSG_SLEEP, mTuyaSmartCamera.isSleepOpen());
                break;
            case 2:
                resultError(MSG_SLEEP, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
        }
    }
}
