/*
 * Runs a camera playback panel. It fetches the camera's connection details over the network,
 * creates and connects the camera through the base class's mTuyaSmartCamera, and turns the
 * camera's notify events into SafeHandler messages for the UI. connect() first requests camera
 * info; a successful reply stores the ids and keys and builds the device on a pool thread. Month
 * and day queries fill two caches: recorded days by month key and time pieces by day key. Playback
 * starts from one of those pieces, and playback events then move playbackState. The current piece
 * is held in a static field, so every instance shares it.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.camerasdk.bean.MonthDays;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.camerasdk.util.StateServiceUtil;
import com.tuya.smart.camera.utils.PlayModeUtils;
import com.tuya.smart.camera.utils.TimerFormatCounter;
import com.tuya.smart.cmera.uiview.calendar.CalendarManager;
import com.tuya.smart.camera.widget.CalendarUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MessageFactory;

public class NewUICameraPlaybackPanelModel extends BaseCameraModel implements CameraNotifyEvent, INewUICameraPlaybackModel {

    private static final String TAG = "TYCameraPanelModel";

    /**
     * Connection details filled in by requestCameraInfo and read by createDevice and connect. A
     * null mP2pId makes connect fetch camera info instead of connecting.
     */
    private String mP2pId = null;
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    /**
     * Holds the ICE server list from the P2P config as a string, or stays null when the config has
     * none; connect passes it on as is.
     */
    private String token = null;
    private String mP2p3Id = null;
    /**
     * The P2P type from the camera info. It stays -1 until a TUYA-provider reply arrives, and
     * createDevice does nothing for that value.
     */
    private int p2pType = -1;
    private String mLocalKey;
    private String mPwd;
    /**
     * The last clarity reported by an HD_STATUS event in LIVE mode. setVideoClarity toggles from
     * this value.
     */
    private int mVideoClarity = -1;
    /**
     * Only stored and returned for callers, so they can restore the playback mute level later;
     * nothing in this class reads it.
     */
    private int playbackMuteValue = -1;
    /**
     * Starts at -1 and is updated by getMuteValue and by successful MUTE_SET events.
     */
    private int muteValue = -1;  // 静音状态 0 有声音  1 静音
    private boolean isPlaying;
    private boolean isRecording;
    /**
     * The day whose pieces checkExistTimepiece searches. It is set by backDataInquiryByDay and
     * falls back to today when that method gets an empty string.
     */
    private String mDay = "";
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.PLAYBACK;
    /**
     * Moves to PLAY, PAUSE or OVER only through playback events, never through the calls that ask
     * for those changes.
     */
    private int playbackState = NONE;
    /**
     * Decides whether the next REQUEST_DAY_DATE reply is posted to the UI. It is reset to true
     * after each reply.
     */
    private boolean isRequestDayCallback;
    /**
     * Static, so every instance and screen sees the same current piece. onDestroy and
     * deleteCurrentTimePieceBean clear it.
     */
    public static TimePieceBean mCurrentTimePieceBean;
    /**
     * Index of the piece after the current one in the camera's current day list, as computed by
     * nextTimePieceListIndexOf.
     */
    private int mWaitIndex;
    /**
     * Start time of the piece last passed to playback. It is used to find that piece's position in
     * the day list.
     */
    private long mCurrentStartTime;
    private int callmode = -1;

    private CameraBusiness mCameraBusiness;
    protected TimerFormatCounter mTimerFormatCounter = new TimerFormatCounter();
    /**
     * Recorded days keyed by month key. Entries are only added, so a month once fetched is
     * answered from here until the object is gone.
     */
    protected Map<String, List<String>> mBackDataMonthCache = new HashMap<>();
    /**
     * Time pieces keyed by day key. It is filled by day replies and cleared when the control board
     * stops playback.
     */
    protected Map<String, List<TimePieceBean>> mBackDataDayCache = new HashMap<>();
    protected List<TimeRangeBean> mCameraTimeRangeList = new ArrayList<>();

    /**
     * Records the starting PLAYBACK mode with PlayModeUtils under value 0. setPlayMode does the
     * same on each later mode change.
     */
    public NewUICameraPlaybackPanelModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        mCameraBusiness = new CameraBusiness();
        PlayModeUtils.insertValue(mMode, 0);
    }

    @Override
    public boolean isInitCamera() {
        // True once the base class has a camera object. Most methods below call mTuyaSmartCamera
        // without checking, so they need this to be true.
        return mTuyaSmartCamera != null;
    }

    @Override
    public boolean isOnline() {
        return mDeviceBean.getIsOnline();
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return super.getSdkProvider();
    }

    @Override
    public String getDeviceName() {
        return mDeviceBean.getName();
    }

    /**
     * Runs on the shared thread pool so device creation stays off the caller's thread. Type 2
     * needs both mP2pId and mInitString, and type 4 needs mP2p3Id. Any other type, including -1
     * before camera info arrives, creates nothing. It is called after camera info succeeds and
     * again on every onResume.
     */
    private void createDevice() {
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (2 == p2pType) {
                    if (TextUtils.isEmpty(mP2pId) || TextUtils.isEmpty(mInitString)) {
                        return;
                    }
                    mTuyaSmartCamera.createDevice(mP2pId, mInitString, p2pType, mlocalId);
                } else if (4 == p2pType) {
                    if (TextUtils.isEmpty(mP2p3Id)) {
                        return;
                    }
                    mTuyaSmartCamera.createDevice(mP2p3Id, mInitString, p2pType, mlocalId);
                }
            }
        });
    }

    @Override
    public List<TimeRangeBean> getTimeRangeBeanList() {
        return mCameraTimeRangeList;
    }

    @Override
    public boolean isSupportWirelessWake() {
        return mTuyaSmartCamera.isSupportWirelessAwake();
    }

    @Override
    public boolean isWirelessWake() {
        // The cast assumes the camera reports this value as a Boolean. A null value would fail on
        // unboxing.
        return (boolean) mTuyaSmartCamera.isWirelessAwakeValue();
    }

    @Override
    public void enableWirelessWake() {
        mTuyaSmartCamera.enableWirelessWake();
    }

    /**
     * Asks the server for this device's camera info. The reply fills the connection fields for the
     * active SDK provider and posts MSG_GET_CAMERAINFO with success or failure. The call mode is
     * saved to preferences before the provider branches run.
     */
    @Override
    public void requestCameraInfo() {
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String apiName) {
                L.d(TAG, "requestCameraInfo failue");
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String apiName) {
                L.d(TAG, "requestCameraInfo success");
                setLocalCallMode(cameraInfoBean);
                // The TUTK path needs only a P2P id. It posts success right after queuing device
                // creation, without waiting for it.
                if (sdkProvider == CameraSdkProvider.TUTK) {
                    if (cameraInfoBean != null && cameraInfoBean.getP2pId() != null) {
                        mP2pId = cameraInfoBean.getP2pId();
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();
                        createDevice();
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_SUCCESS));
                    } else {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
                    }
                } else if (sdkProvider == CameraSdkProvider.TUYA) {
                    // The TUYA path needs both a P2P id and a P2P config. When the device is
                    // offline, neither success nor failure is posted, so the UI gets no
                    // MSG_GET_CAMERAINFO.
                    if (cameraInfoBean != null && cameraInfoBean.getP2pId() != null && cameraInfoBean.getP2pConfig() != null) {
                        Map<String, Object> extraMap = new HashMap<>();
                        extraMap.put("requestCameraInfo", cameraInfoBean.toString());
                        extraMap.put("devId", getDevId());
                        StateServiceUtil.sendAPMLog("c38600ee9d351c501d331287ea2d1d29", extraMap);

                        if (cameraInfoBean.getP2pId() != null) {
                            // Keeps only the first comma-separated id. For example, "a,b" gives
                            // "a".
                            mP2pId = cameraInfoBean.getP2pId().split(",")[0];
                        }
                        mP2p3Id = cameraInfoBean.getId();
                        p2pType = cameraInfoBean.getP2pSpecifiedType();
                        // The logged-in user's uid becomes the local id passed to createDevice.
                        mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                        mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                        mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                        if (cameraInfoBean.getP2pConfig().getIces() != null) {//IceServer
                            token = cameraInfoBean.getP2pConfig().getIces().toString();
                        }
                        // The init string is joined to the P2P key with a colon, so "init" and
                        // "key" give "init:key". A null key would append the text "null".
                        mInitString = mInitString + ":" + mP2pKey;
                        mLocalKey = mDeviceBean.getLocalKey();
                        mPwd = cameraInfoBean.getPassword();
                        createDevice();
                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_SUCCESS));
                        }

                    } else {
                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
                        }

                    }
                }
            }
        });
    }

    /**
     * A call mode already saved for this device wins. Only when none is stored (-1) does it take
     * the first entry of the info's call-mode and hardware-capability lists, along with their
     * sizes. For example, call modes [1, 2] store callmode 1 and callmode_count 2. An empty
     * call-mode list stores -1 for both, so the next reply is read again.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean) {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        callmode = sharedPreferencesUtil.getIntValue("callmode", -1);
        if (callmode == -1 && cameraInfoBean != null
                && cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
            int count = 0;
            int hardwareCapability = -1;
            int hardwareCapabilityCount = -1;

            if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                count = cameraInfoBean.getAudioAttributes().getCallMode().size();
                callmode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
            } else {
                count = -1;
                callmode = -1;
            }

            if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
                hardwareCapabilityCount = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
            }
            sharedPreferencesUtil.putIntValue("callmode", callmode);
            sharedPreferencesUtil.putIntValue("callmode_count", count);
            sharedPreferencesUtil.putIntValue("hardwareCapability", hardwareCapability);
            sharedPreferencesUtil.putIntValue("hardwareCapability_count", hardwareCapabilityCount);
        }
    }

    @Override
    public int callMode() {
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        // Reads the value from preferences each time, not the field, so it returns -1 until
        // setLocalCallMode has stored a mode.
        return sharedPreferencesUtil.getIntValue("callmode", -1);
    }

    //---------------------------------------  control -----------------------------------------
    @Override
    public boolean supportSDCard() {
        return mTuyaSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public void requestSDStatus() {
        mTuyaSmartCamera.requestSDStatus();
    }

    @Override
    public int stateSDCard() {
        // Any status value that is not an Integer, or a camera without SD status support, is
        // reported as NO_SDCARD.
        if (mTuyaSmartCamera.isSupportSDcardStatus()) {
            Object temp = mTuyaSmartCamera.getSDCardStatusValue();
            if (temp instanceof Integer) {
                return (int) temp;
            }
            return NO_SDCARD;
        } else {
            return NO_SDCARD;
        }
    }

    @Override
    public void getMuteValue() {
        // Reads the mute level for the current mode and posts it with MSG_GET_MUTE at once.
        muteValue = mTuyaSmartCamera.getMute(mMode);
        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
    }

    @Override
    public boolean isMuting() {
        // Anything but UNMUTE counts as muting, including the initial -1 before any value is
        // known.
        return muteValue != ICameraP2P.UNMUTE;
    }

    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE playmode) {
        // Toggles from the cached value. Only MUTE goes to UNMUTE; -1 or any other value asks for
        // MUTE. The cache changes only when the MUTE_SET event confirms the new level.
        mTuyaSmartCamera.setMute(playmode, muteValue == ICameraP2P.MUTE ? ICameraP2P.UNMUTE : ICameraP2P.MUTE);
    }

    @Override
    public void resumeMuteValue(ICameraP2P.PLAYMODE playmode, int value) {
        mTuyaSmartCamera.setMute(playmode, value);
    }

    @Override
    public void setVideoClarity() {
        // Same toggle as for mute. Any value but HD, including -1 before an HD_STATUS event, asks
        // for HD.
        mTuyaSmartCamera.setVideoClarity(mVideoClarity == ICameraP2P.HD ? ICameraP2P.STANDEND : ICameraP2P.HD);
    }

    @Override
    public void stopRecordTime() {
        // The counter is local to this model. The caller advances it with addRecordTimeCount and
        // reads it as formatted text through getCurrentRecordTime.
        mTimerFormatCounter.reset();
    }

    @Override
    public void stopVideoRecord() {
        mTuyaSmartCamera.stopRecordLocalMp4();
    }

    @Override
    public void addRecordTimeCount() {
        mTimerFormatCounter.addSecond();
    }

    @Override
    public String getCurrentRecordTime() {
        return mTimerFormatCounter.getTime();
    }

    @Override
    public void getVideoClarity() {
        // The result comes back as an HD_STATUS event, not as a return value.
        mTuyaSmartCamera.getVideoClarity();
    }

    @Override
    public void generateMonitor(Object monitor) {
        mTuyaSmartCamera.generateCameraView(monitor);
    }

    @Override
    public int getPlaybackLastMuteValue() {
        return playbackMuteValue;
    }

    @Override
    public void setPlaybackLastMuteValue(int muteValue) {
        this.playbackMuteValue = muteValue;
    }
    //--------------------------------------- camera action -----------------------------------------

    @Override
    public boolean isConnect() {
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public void connect() {
        // With no P2P id yet, this call only fetches camera info and creates the device; it does
        // not connect. Another connect call is needed after MSG_GET_CAMERAINFO reports success.
        if (mP2pId == null) {
            requestCameraInfo();
        } else {
            mTuyaSmartCamera.connect(mP2pId, mPwd, mLocalKey, token, mDeviceBean.getPv());
        }
    }

    @Override
    public void disconnect() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.disconnect();
            // Clearing the id makes the next connect fetch camera info again.
            mP2pId = null;
        }
    }

    /**
     * Binary search over the cached pieces of mDay. It assumes the list is sorted by start time
     * and the pieces do not overlap. A time that falls in a gap between pieces, or a day with no
     * cached list, gives null. Example: pieces [100..200] and [300..400] with 250 end the loop
     * with left greater than right and return null.
     */
    @Override
    public TimePieceBean checkExistTimepiece(int processTime) {
        List<TimePieceBean> pieces = mBackDataDayCache.get(mDay);
        if (pieces != null && pieces.size() > 0) {
            //折半查找有序表
            int left = 0;
            int right = pieces.size() - 1;
            while (left <= right) {
                // mid rounds down: left 0 and right 1 give 0.
                int mid = (left + right) / 2;
                TimePieceBean piece = pieces.get(mid);
                if (piece.getStartTime() > processTime) {
                    right = mid - 1;
                } else if (piece.getEndTime() < processTime) {
                    left = mid + 1;
                } else if (piece.getStartTime() <= processTime && piece.getEndTime() >= processTime) {
                    return piece;
                }
            }
            return null;

        }
        return null;

    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        // The base class handles the event first. Connection, session, mute, record, snapshot and
        // SD card events reach the UI only while the panel is in front; the other actions are
        // handled either way.
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case CONNECT:
                if(isFront){
                    connectEventDeal(notifyModel);
                }
                break;
            case SESSION:
                // A session event is reported to the UI as a connect failure that carries its
                // error message.
                if(isFront){
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, notifyModel.getErrorMsg()));
                }
                break;
            case PREVIEW:
                previewEventDeal(notifyModel);
                break;
            case CLOUD_VIDEO:
                cloudvideoEventDeal(notifyModel);
                break;
            case PLAYBACK_DATA:
                playbackEventDeal(notifyModel);
                break;
            case FRAME_DATA:
                // One empty message is posted per frame event.
                mHandler.sendEmptyMessage(MSG_FRAME_DATA);
                break;
            case MUTE_SET:
                if(isFront){
                    muteSetEventDeal(notifyModel);
                }
                break;
            case HD_STATUS:
                claritySetEventDeal(notifyModel);
                break;
            case RECORD:
                if(isFront){
                    recordEventDeal(notifyModel);
                }
                break;
            case SNAP:
                if(isFront){
                    snapShootEventDeal(notifyModel);
                }
                break;
            case SDCARD:
                if(isFront){
                    sdcardEventDeal(notifyModel);
                }
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(notifyModel);
                break;
            case WIRELESS_AWAKE:
                parseWirelessAwake(notifyModel);
                break;
            case SLEEP:
                sleepEventDeal(notifyModel);
                break;
            default:
                break;
        }
    }


    /**
     * Only VIDEO_INFO sub-events are passed on, with their payload as the message object, and only
     * while in front.
     */
    private void cloudvideoEventDeal(CameraNotifyModel notifyModel) {
        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            if(isFront){
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_VIDEO_INFO, 1, notifyModel.getObj()));
            }

        }
    }

    /**
     * Status 1 reports success with the camera's current sleep state, and status 2 reports the
     * error. Other statuses are dropped, as in the wireless-wake and Wi-Fi handlers below.
     */
    private void sleepEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getStatus()) {
            case 1:
                resultSuccess(MSG_SLEEP, mTuyaSmartCamera.isSleepOpen());
                break;
            case 2:
                resultError(MSG_SLEEP, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
        }
    }

    private void parseWirelessAwake(CameraNotifyModel notifyModel) {

        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            switch (notifyModel.getStatus()) {
                case 1:
                    resultSuccess(MSG_WIRELESS_AWAKE_OPERATE_SUCC, mTuyaSmartCamera.isWirelessAwakeValue());
                    break;
                case 2:
                    resultError(MSG_WIRELESS_AWAKE_OPERATE_FAIL, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                    break;
            }

        }
    }

    private void parseWifiSignal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getStatus()) {
            case 1:
                // The signal payload is sent as text from String.valueOf, so a null payload
                // becomes "null".
                resultSuccess(MSG_UPDATE_WIFI_SIGNAL, String.valueOf(notifyModel.getObj()));
                break;
            case 2:
                resultError(MSG_UPDATE_WIFI_SIGNAL_ERROR, notifyModel.getErrorCode(), notifyModel.getErrorMsg());
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            // For status and format, every status but 1 counts as failure. Progress reports only
            // statuses 1 and 2.
            case SDCARD_STATUS:
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_SUCCESS, notifyModel.getObj()));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_FAIL, notifyModel.getObj()));
                }
                break;
            case FORMAT:
                if (notifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_SUCCESS));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_FAIL, notifyModel.getErrorMsg()));
                }

                break;
            case PROGRESS:
                switch (notifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_SUCCESS, notifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_FAIL, notifyModel.getErrorMsg()));
                        break;
                }

                break;
        }
    }

    private void snapShootEventDeal(CameraNotifyModel notifyModel) {
        if (notifyModel.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_SUCCESS, notifyModel.getObj()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_FAIL));
        }
    }

    /**
     * isRecording follows the camera's confirmations: true after a successful start, false after a
     * failed start or any stop. A successful stop carries the event's payload to the UI.
     */
    private void recordEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case START:
                switch (notifyModel.getStatus()) {
                    case 1:
                        isRecording = true;
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_BEGIN);
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendEmptyMessage(MSG_VIDEO_RECORD_FAIL);
                        break;
                }
                break;
            case STOP:
                switch (notifyModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_SUCCESS, notifyModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_FAIL));
                        break;
                }
                break;
        }
    }

    private void claritySetEventDeal(CameraNotifyModel notifyModel) {
        // Clarity events are used only in LIVE mode. Since mMode starts as PLAYBACK, they are
        // ignored until setPlayMode switches to LIVE.
        if (mMode == ICameraP2P.PLAYMODE.LIVE) {
            if (notifyModel.getStatus() == 1) {
                mVideoClarity = (int) notifyModel.getObj();
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CLARITY, ARG1_OPERATE_SUCCESS, mVideoClarity));
            } else {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CLARITY, ARG1_OPERATE_FAIL));
            }
        }
    }

    private void muteSetEventDeal(CameraNotifyModel notifyModel) {
        if (notifyModel.getStatus() == 1) {
            // The payload must be an Integer, or the cast throws.
            muteValue = (int) notifyModel.getObj();    //0无静音  1静音
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
        }
    }

    private void connectEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getStatus()) {
            case 1:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_SUCCESS));
                break;
            case 2:
                mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, notifyModel.getErrorMsg()));
                break;
        }

    }

    private void previewEventDeal(CameraNotifyModel notifyModel) {
        if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (notifyModel.getStatus()) {
                case 1:
                    // A successful preview start also opens the playback channel, so playback can
                    // be used only after a preview has started.
                    isPlaying = true;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    mTuyaSmartCamera.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
            }

        } else if (notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (notifyModel.getStatus()) {
                case 1:
                    // A failed stop is ignored, so isPlaying stays true.
                    isPlaying = false;
                    break;
            }
        } else if(notifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAYBACK){
            // Stopping from the control board also empties the day cache, so checkExistTimepiece
            // finds no piece until a new day reply arrives.
            stopPlayback();
            mBackDataDayCache.clear();
        }
    }


    private void playbackEventDeal(CameraNotifyModel notifyModel) {
        switch (notifyModel.getSubAction()) {
            case START:
                switch (notifyModel.getStatus()) {
                    case 1:
                        // Status 1 means success and 2 means failure throughout this switch. A
                        // successful start sends the event's payload with MSG_VIDEO_PLAY.
                        playbackState = PLAY;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_PLAY, notifyModel.getObj()));
                        break;
                    case 2:
                        this.resultError(MSG_VIDEO_PLAY_FAIL, "", "play error");
                        break;
                }
                break;

            case STOP:
                switch (notifyModel.getStatus()) {
                    case 1:
                        playbackState = OVER;
                        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_OVER);
                        break;
                }
                break;
            case SEEK:
                switch (notifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_SEEK, ARG1_OPERATE_SUCCESS));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_SEEK, ARG1_OPERATE_FAIL));
                        break;
                }
                break;
            case PAUSE:
                switch (notifyModel.getStatus()) {
                    case 1:
                        playbackState = PAUSE;
                        mHandler.sendEmptyMessage(MSG_VIDEO_PAUSE);
                        break;
                }
                break;
            case RESUME:
                switch (notifyModel.getStatus()) {
                    case 1:
                        playbackState = PLAY;
                        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY);
                        break;
                    case 2:
                        this.resultError(MSG_VIDEO_PLAY_FAIL, notifyModel.getErrorCode(), "play error");
                        break;
                }
                break;
            case REQUEST_DAY_DATE:
                switch (notifyModel.getStatus()) {
                    case 1:
                        // The cache is updated on every successful reply, but the UI hears of it
                        // only when the query asked for a callback. The flag then returns to true.
                        // For example, backDataInquiryByDay(day, false) silences just its own
                        // reply, and any later unrequested reply is posted.
                        parsePlaybackData(notifyModel.getObj());
                        if (isRequestDayCallback) {
                            mHandler.sendEmptyMessage(MSG_DATA_DATE_BY_DAY_SUCC);
                        }
                        isRequestDayCallback = true;
                        break;
                    case 2:
                        if (isRequestDayCallback) {
                            mHandler.sendEmptyMessage(MSG_DATA_DATE_BY_DAY_FAIL);
                        }
                        isRequestDayCallback = true;
                        break;
                }
                break;
            case REQUEST_MONTH_DATE:
                switch (notifyModel.getStatus()) {
                    case 1:
                        parsePlaybackMonthData(notifyModel);
                        break;
                }
                break;
            case OVER:
                // Playback reaching its end posts MSG_VIDEO_PLAY_OVER but leaves playbackState
                // unchanged.
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_OVER);
                break;
            case CONTROLBORAD_REQUEST_DAY:
                // The UI is told first, then the day named in the payload is queried with its
                // reply posted.
                mHandler.sendEmptyMessage(MSG_CONTROLBORAD_REQUEST_DAY);
                getPlaybackCache(notifyModel.getObj());
                break;
        }
    }

    private void parsePlaybackMonthData(CameraNotifyModel notifyModel) {
        if (1 == notifyModel.getStatus()) {
            // The payload must be a JSON string of a MonthDays. Its days are stored under the
            // camera's current month key, then MSG_DATA_DATE tells the UI to read the cache.
            String obj = (String) notifyModel.getObj();
            MonthDays monthDays = JSONObject.parseObject(obj, MonthDays.class);
            mBackDataMonthCache.put(mTuyaSmartCamera.getMonthKey(), monthDays.getDataDays());
            mHandler.sendEmptyMessage(MSG_DATA_DATE);
        }
    }

    @Override
    public void stopPlayback() {
        mTuyaSmartCamera.stopPlayBack();
    }


    private void getPlaybackCache(Object obj) {
        // The payload must be a String day, or the cast throws.
        String day = (String) obj;
        backDataInquiryByDay(day, true);
    }

    @Override
    public void formatSDCard() {
        mTuyaSmartCamera.formatSdcard();
    }

    @Override
    public void playbackPause() {
        mTuyaSmartCamera.pausePlayBack();
    }

    @Override
    public void playbackResume() {
        mTuyaSmartCamera.resumePlayBack();
    }

    @Override
    public void backDataInquiryByDay(String day, boolean isRequestDayCallback) {
        this.isRequestDayCallback = isRequestDayCallback;
        mDay = day;
        if (TextUtils.isEmpty(mDay)) {
            mDay = CalendarUtils.getCurrentDayString();
        }
        int year = CalendarManager.getYear(mDay);
        int month = CalendarManager.getMonth(mDay);
        int day1 = CalendarManager.getDay(mDay);
        mTuyaSmartCamera.queryRecordTimeSliceByDay(year, month, day1);
    }

    @Override
    public void backDataInitInquiryByMonth(int year, int month) {
        // The key is the year followed by the two-digit month, as the camera's month key: 2024 and 5 give "202405".
        String key = String.valueOf(year) + (month < 10 ? "0" + month : String.valueOf(month));
        // A cached month posts MSG_DATA_DATE at once with no camera query. Otherwise the query's
        // reply fills the cache and posts the same message.
        if (mBackDataMonthCache.containsKey(key)) {
            mHandler.sendEmptyMessage(MSG_DATA_DATE);
        } else {
            mTuyaSmartCamera.queryRecordDaysByMonth(year, month);
        }
    }

    @Override
    public void requestSDFormatPercent() {
        mTuyaSmartCamera.requestFormatStatus();
    }


    //--------------------------------------- playback cache -----------------------------------------
    @Override
    public String getCurrentPlaybackDay() {
        return mDay;
    }

    @Override
    public Map<String, List<String>> getBackDataCache() {
        return mBackDataMonthCache;
    }

    /**
     * Works like startPlayback, but the piece must not be null. Its play time is passed as the
     * seek position within the piece.
     */
    @Override
    public void seekBackVideo(TimePieceBean timePieceBean) {
        mCurrentStartTime = timePieceBean.getStartTime();
        mCurrentTimePieceBean = timePieceBean;
        nextTimePieceListIndexOf();
        int startTime = timePieceBean.getStartTime();
        int endTime = timePieceBean.getEndTime();
        int seekTime = timePieceBean.getPlayTime();
        mTuyaSmartCamera.startPlayBack(startTime, endTime, seekTime);
    }

    private void parsePlaybackData(Object obj) {
        // The payload is cast without a check to a list of TimePieceBean. A null or empty list
        // leaves any earlier entry for that day in place.
        List<TimePieceBean> datas = (List<TimePieceBean>) obj;
        if (datas != null && datas.size() != 0) {
            mBackDataDayCache.put(mTuyaSmartCamera.getDayKey(), datas);
        }
    }


    @Override
    public List<TimePieceBean> getPlaybackDataInDay(String day) {
        // Returns the cached list itself, or null for a day never loaded.
        return mBackDataDayCache.get(day);
    }

    //--------------------------------------- playback action -----------------------------------------
    @Override
    public void startPlayback(TimePieceBean timePieceBean) {
        // Without a given piece or a current one there is nothing to play, so the UI gets a play
        // failure.
        if (null == mCurrentTimePieceBean && null == timePieceBean) {
            this.resultError(MSG_VIDEO_PLAY_FAIL, "", "play error");
            return;
        }
        // No piece given: the current one plays again.
        if (null == timePieceBean) {
            timePieceBean = mCurrentTimePieceBean;
        }
        // The current piece and its start time are set before the index search, because
        // nextTimePieceListIndexOf reads both.
        mCurrentStartTime = timePieceBean.getStartTime();
        mCurrentTimePieceBean = timePieceBean;
        nextTimePieceListIndexOf();
        int startTime = timePieceBean.getStartTime();
        int endTime = timePieceBean.getEndTime();
        int seekTime = timePieceBean.getPlayTime();
        mTuyaSmartCamera.startPlayBack(startTime, endTime, seekTime);
    }

    @Override
    public TimePieceBean getCurrentTimePieceBean() {
        return mCurrentTimePieceBean;
    }

    @Override
    public void deleteCurrentTimePieceBean() {
        mCurrentTimePieceBean = null;
    }

    /**
     * Finds the current piece in the camera's current day list by start time and points mWaitIndex
     * at the entry after it. For example, starts [100, 300, 500] with current 300 match index 1
     * and give 2. For the last piece the index equals the list size. When there is no list or no
     * match, the old index stays.
     */
    private void nextTimePieceListIndexOf() {
        if (null != mCurrentTimePieceBean) {
            List<TimePieceBean> timepieceData = mBackDataDayCache.get(mTuyaSmartCamera.getDayKey());
            if (timepieceData == null || timepieceData.size() == 0) {
                return;
            }
            int size = timepieceData.size();
            for (int i = 0; i < size; i++) {
                if (timepieceData.get(i).getStartTime() == mCurrentStartTime) {
                    mWaitIndex = i + 1;
                    break;
                }
            }
            L.d(TAG, "nextTimePieceListIndexOf " + mWaitIndex);
        }
    }

    @Override
    public int waitTimePieceListIndexOf() {
        return mWaitIndex;
    }

    @Override
    public void snapShoot(String path) {
        // Snapshots follow the model's current mode. The result arrives as a SNAP event.
        mTuyaSmartCamera.snapshot(path, mContext, mMode);
    }

    @Override
    public void startVideoRecord(String path, String fileName) {
        mTuyaSmartCamera.startRecordLocalMp4(path, fileName, mContext);
    }

    @Override
    public boolean isDeviceSleep() {
        return mTuyaSmartCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(boolean isOpen) {
        mTuyaSmartCamera.enableSleep(isOpen);
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public int playbackState() {
        return playbackState;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public boolean isFront() {
        return this.isFront;
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        // Changes which mode mute reads, snapshots and the clarity filter use. The new mode is
        // recorded with PlayModeUtils as in the constructor.
        this.mMode = mode;
        PlayModeUtils.insertValue(this.mMode, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Builds the device again from the stored connection details. Before camera info has
        // arrived, p2pType is -1 and nothing is created.
        createDevice();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static piece so a later panel starts without one, then ends any pending
        // camera-info request.
        mCurrentTimePieceBean = null;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
    }
}
