/*
 * Drives one camera's control panel. It fetches the camera's connection details from the cloud,
 * keeps the peer-to-peer identifiers in fields, and either creates the device on a worker thread
 * or connects with the stored credentials. It also turns notification events from the camera SDK
 * into handler messages for the UI. The usual path is connect() to requestCameraInfo() and then
 * createDevice() or connect, and onResume() repeats device creation with whatever identifiers are
 * already stored. Events arrive through onEventMainThread(); most are dropped unless the panel is
 * in front, and they update the shared flags (playing, talking, recording, mute, clarity, play
 * mode) that the getters return.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.UPThreadPoolManager;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.camerasdk.util.StateServiceUtil;
import com.tuya.smart.camera.utils.PlayModeUtils;
import com.tuya.smart.camera.utils.TimerFormatCounter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.HashMap;
import java.util.Map;

import unnamed.MessageFactory;

public class TYCameraPanelModel extends BaseCameraModel implements CameraNotifyEvent, ITYCameraPanelModel {


    private static final String TAG = "TYCameraPanelModel";
    /**
     * Peer id from the camera info; on the TUYA path only the first comma-separated entry is kept.
     * A null value makes connect() take the device-creation path, and disconnect() and onDestroy()
     * reset it to null for that reason.
     */
    private String mP2pId = null;
    /**
     * On the TUYA path this holds the init string with ":" and the P2P key appended; it is passed
     * unchanged to createDevice.
     */
    private String mInitString = null;
    private String mP2pKey = null;
    private String mlocalId = null;
    /**
     * String form of the ICE list from the P2P config. It stays null when the config has no ICE
     * list and is passed as-is to the TUYA connect call.
     */
    private String token = null;
    /**
     * Camera info id; used as the device id in createDevice only when p2pType is 4.
     */
    private String mP2p3Id = null;
    /**
     * Set only on the TUYA path. Until then it is -1, so createDevice does nothing.
     */
    private int p2pType = -1;
    /**
     * Last clarity the camera reported. It is written only by HD_STATUS events in LIVE mode and
     * stays -1 before the first report.
     */
    private int mVideoClarity = -1;
    /**
     * Video count copied from camera info, and only when requestCameraInfo runs with createDevice
     * set.
     */
    private int mVideoNum = -1;
    /**
     * Stored and returned for callers; this class never reads it otherwise.
     */
    private int liveMuteValue = -1;
    private String mLocalKey;
    private String mPwd;
    private boolean isPlaying;
    private boolean isTalking;
    private boolean isRecording;
    /**
     * Cached mute state, filled by getMuteValue or a successful MUTE_SET event. While it is still
     * -1, isMuting returns true because -1 differs from UNMUTE.
     */
    private int muteValue = -1;
    private String mDay = "";
    /**
     * Current play mode. Each assignment is also written to PlayModeUtils with 0, here in the
     * constructor, in setPlayMode and in the control-board preview events.
     */
    private ICameraP2P.PLAYMODE mMode = ICameraP2P.PLAYMODE.LIVE;
    /**
     * Call mode read from preferences or taken from camera info by setLocalCallMode; callMode()
     * reads preferences, not this field.
     */
    private int callmode = -1;
    /**
     * Elapsed recording time: addRecordTimeCount adds to it, getCurrentRecordTime formats it, and
     * stopRecordTime resets it.
     */
    protected TimerFormatCounter mTimerFormatCounter;


    /**
     * Sends the camera-info request; it is released in onDestroy.
     */
    private CameraBusiness mCameraBusiness = new CameraBusiness();


    public TYCameraPanelModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        mTimerFormatCounter = new TimerFormatCounter();
        // Records the initial LIVE mode in PlayModeUtils so it holds a value before any mode
        // switch.
        PlayModeUtils.insertValue(mMode, 0);
    }

    @Override
    public boolean isInitCamera() {
        // True once the inherited camera object exists; most other methods call it without a null
        // check, so callers should check this first.
        return mTuyaSmartCamera != null;
    }

    @Override
    public boolean isOnline() {
        return super.isOnline();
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
     * Builds the SDK device on the shared thread pool, so it returns before creation finishes.
     * Type 2 needs both mP2pId and mInitString to be non-empty. Type 4 needs only mP2p3Id and
     * passes mInitString even if it is null. Any other type, including the initial -1, does
     * nothing. The fields are read when the task runs, not when it is queued.
     */
    private void createDevice() {
        UPThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (2 == p2pType) {
                    if (!TextUtils.isEmpty(mP2pId) && !TextUtils.isEmpty(mInitString)) {
                        mTuyaSmartCamera.createDevice(mP2pId, mInitString, p2pType, mlocalId);
                    }
                } else if (4 == p2pType) {
                    if (!TextUtils.isEmpty(mP2p3Id)) {
                        mTuyaSmartCamera.createDevice(mP2p3Id, mInitString, p2pType, mlocalId);
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats device creation each time the panel resumes, using the identifiers from the last
        // camera-info request; before any request p2pType is -1, so this is a no-op.
        createDevice();
    }

    @Override
    public boolean isSupportWirelessWake() {
        return mTuyaSmartCamera.isSupportWirelessAwake();
    }

    @Override
    public boolean isWirelessWake() {
        // Casts the SDK's wireless-wake value straight to boolean.
        return (boolean) mTuyaSmartCamera.isWirelessAwakeValue();
    }

    @Override
    public void enableWirelessWake() {
        mTuyaSmartCamera.enableWirelessWake();
    }

    @Override
    public void queryTemperature() {
        // Does nothing when the camera lacks a temperature sensor; otherwise it reports the
        // stringified value, or an error when the value is null.
        if (mTuyaSmartCamera.isSupportTemperature()) {
            Object value = mTuyaSmartCamera.getTemperatureSignalValue();
            if (value != null) {
                resultSuccess(MSG_TEMPERATURE_SIGNAL, String.valueOf(value));
            } else {
                resultError(MSG_TEMPERATURE_ERROR, "temperature_error", "null");
            }
        }

    }

    @Override
    public void queryHumidity() {
        if (mTuyaSmartCamera.isSupportHumidity()) {
            Object value = mTuyaSmartCamera.getHumiditySignalValue();
            if (value != null) {
                // The value is followed by a percent sign, so 45 is reported as "45%".
                resultSuccess(MSG_HUMIDITY_SIGNAL, value + "%");
            } else {
                resultError(MSG_HUMIDITY_ERROR, "humidity_error", "null");
            }
        }
    }

    @Override
    public void requestCameraInfo(final boolean createDevice) {
        // Asks the cloud for the camera info of this device. With createDevice true, a successful
        // reply stores the identifiers, starts device creation and posts MSG_GET_CAMERAINFO
        // success. With false, it connects at once using the fresh credentials. Which branch runs
        // depends on the inherited sdkProvider; any other provider value stores nothing and posts
        // nothing.
        mCameraBusiness.requestCameraInfo(mDeviceBean.getDevId(), new Business.ResultListener<CameraInfoBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo failue");
                // A network failure always posts MSG_GET_CAMERAINFO failure, whichever provider is
                // in use.
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CameraInfoBean cameraInfoBean, String s) {
                L.d(TAG, "requestCameraInfo success");
                // With no device bean, the reply is dropped and no message is posted.
                if (mDeviceBean == null) {
                    return;
                }
                // The call mode and video count are refreshed only on the device-creation path; a
                // plain reconnect leaves them as they were.
                if (createDevice) {
                    setLocalCallMode(cameraInfoBean);
                    if (cameraInfoBean != null) {
                        mVideoNum = cameraInfoBean.getVideoNum();
                    }
                }
                if (sdkProvider == CameraSdkProvider.TUTK) {
                    // The TUTK path needs a peer id; without one it posts failure and keeps the
                    // previous credentials.
                    if (cameraInfoBean == null || cameraInfoBean.getP2pId() == null) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
                        return;
                    }

                    mP2pId = cameraInfoBean.getP2pId();
                    mLocalKey = mDeviceBean.getLocalKey();
                    mPwd = cameraInfoBean.getPassword();
                    if (createDevice) {
                        createDevice();
                        // Success is posted right after the creation task is queued, without
                        // waiting for it to run.
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_SUCCESS));
                    } else {
                        mTuyaSmartCamera.connect(mP2pId, mPwd, mLocalKey);
                    }

                } else if (sdkProvider == CameraSdkProvider.TUYA) {
                    if (cameraInfoBean == null || cameraInfoBean.getP2pConfig() == null) {
                        // A missing P2P config posts failure only when the device is online; when
                        // offline the reply is dropped with no message.
                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_FAIL));
                        }
                        return;
                    }
                    Map<String, String> bizData = new HashMap<>();
                    bizData.put("requestCameraInfo", cameraInfoBean.toString());
                    bizData.put("devId", getDevId());
                    // Logs the raw camera info and device id to the state service before any field
                    // is changed.
                    StateServiceUtil.sendAPMLog("c38600ee9d351c501d331287ea2d1d29", bizData);
                    if (cameraInfoBean.getP2pId() != null) {
                        // Only the first of several comma-separated peer ids is kept: "a1,b2"
                        // becomes "a1".
                        mP2pId = cameraInfoBean.getP2pId().split(",")[0];
                    }
                    mP2p3Id = cameraInfoBean.getId();
                    p2pType = cameraInfoBean.getP2pSpecifiedType();
                    // The current user's uid serves as the local id for device creation.
                    mlocalId = TuyaHomeSdk.getUserInstance().getUser().getUid();
                    mInitString = cameraInfoBean.getP2pConfig().getInitStr();
                    mP2pKey = cameraInfoBean.getP2pConfig().getP2pKey();
                    if (cameraInfoBean.getP2pConfig().getIces() != null) {
                        token = cameraInfoBean.getP2pConfig().getIces().toString();
                    }
                    // The P2P key is appended to the init string: init "X" and key "K" give "X:K".
                    // If the key is null the result ends in ":null".
                    mInitString = mInitString + ":" + mP2pKey;
                    mLocalKey = mDeviceBean.getLocalKey();

                    mPwd = cameraInfoBean.getPassword();
                    if (createDevice) {
                        createDevice();
                        // As on the failure branch, the success message is posted only while the
                        // device is online.
                        if (isOnline()) {
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CAMERAINFO, ARG1_OPERATE_SUCCESS));
                        }
                    } else {
                        // Reconnect path: the device is not recreated, and the ICE token and the
                        // device's pv value are passed along.
                        mTuyaSmartCamera.connect(mP2pId, mPwd, mLocalKey, token, mDeviceBean.getPv());
                    }
                }
            }
        });
    }

    /**
     * Works out the audio call mode and reports it with MSG_CALL_MODE. A value cached in the
     * per-device preferences wins. Otherwise the first entry of the camera info's call-mode list
     * is used, and the list sizes and first hardware capability are saved with it. Because an
     * empty list stores -1, the next call finds no cached value and reads the camera info again.
     */
    private void setLocalCallMode(CameraInfoBean cameraInfoBean) {
        if (mDeviceBean == null) {
            return;
        }
        int callMode = -1;
        int callMode_count = -1;
        int hardwareCapability = -1;
        int hardwareCapability_count = -1;
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        callmode = util.getIntValue("callmode",-1);
        // Any stored value other than -1 counts as cached; it is posted and the camera info is
        // ignored.
        if (callmode != -1){
            mHandler.sendMessage(MessageFactory.createMessage(MSG_CALL_MODE, ARG1_OPERATE_SUCCESS, callmode));
            return;
        }
        if (cameraInfoBean != null && cameraInfoBean.getAudioAttributes() != null && cameraInfoBean.getAudioAttributes().getCallMode() != null) {
            if (cameraInfoBean.getAudioAttributes().getCallMode().size() > 0) {
                // Only the first listed call mode is used; a list of [2, 1] gives 2, with a count
                // of 2.
                callMode = cameraInfoBean.getAudioAttributes().getCallMode().get(0);
                callmode = callMode;
                callMode_count = cameraInfoBean.getAudioAttributes().getCallMode().size();
            }else {
                callMode = -1;
                callmode = callMode;
                callMode_count = -1;
            }
            // The hardware capability list is read even when the call-mode list is empty, and -1
            // marks an empty list.
            if (cameraInfoBean.getAudioAttributes().getHardwareCapability().size() > 0) {
                hardwareCapability_count = cameraInfoBean.getAudioAttributes().getHardwareCapability().size();
                hardwareCapability = cameraInfoBean.getAudioAttributes().getHardwareCapability().get(0);
            }else {
                hardwareCapability_count = -1;
                hardwareCapability = -1;
            }

            util.putIntValue("callmode", callMode);
            util.putIntValue("callmode_count", callMode_count);
            util.putIntValue("hardwareCapability", hardwareCapability);
            util.putIntValue("hardwareCapability_count", hardwareCapability_count);
            mHandler.sendMessage(MessageFactory.createMessage(MSG_CALL_MODE, ARG1_OPERATE_SUCCESS, callMode));
        }else {
            // With no audio attributes, -1 is posted and nothing is written to preferences.
            mHandler.sendMessage(MessageFactory.createMessage(MSG_CALL_MODE, ARG1_OPERATE_SUCCESS, callMode));
        }
    }

    @Override
    public int callMode() {
        // Reads preferences on every call, so it reflects the last value setLocalCallMode saved,
        // or -1.
        SharedPreferencesUtil util = new SharedPreferencesUtil(mContext, mDeviceBean.getDevId());
        return util.getIntValue("callmode",-1);
    }

    @Override
    public int stateSDCard() {
        // NO_SDCARD is returned when the camera cannot report SD status or the value is not an
        // Integer.
        int sdStatus = NO_SDCARD;

        if (mTuyaSmartCamera.isSupportSDcardStatus()) {
            Object value = mTuyaSmartCamera.getSDCardStatusValue();
            if (value instanceof Integer) {
                sdStatus = (int) value;
            }
        }
        return sdStatus;
    }


    @Override
    public void checkCameraVersion() {
        if (mTuyaSmartCamera != null) {
            mTuyaSmartCamera.checkFirmwareVersionUpdate();
        }
    }


    @Override
    public void getMuteValue() {
        // Reads the mute state for the model's current mode, caches it and posts it right away.
        muteValue = mTuyaSmartCamera.getMute(mMode);
        mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
    }

    @Override
    public boolean isMuting() {
        return muteValue != ICameraP2P.UNMUTE;
    }

    /**
     * The toggle is based on the cached muteValue, which changes only when a MUTE_SET event
     * confirms. Two quick calls before that event therefore send the same value. With nothing
     * cached yet (-1), MUTE is sent.
     */
    @Override
    public void setMuteValue(ICameraP2P.PLAYMODE mode) {
        // toggle: muted (1) becomes normal (0), anything else becomes muted
        int value = ICameraP2P.MUTE;
        if (muteValue == ICameraP2P.MUTE) {
            value = ICameraP2P.UNMUTE;
        }

        mTuyaSmartCamera.setMute(mode, value);
    }

    @Override
    public void resumeMuteValue(ICameraP2P.PLAYMODE mode, final int muteValue) {
        // The parameter hides the field, so the cached muteValue is not updated here; it changes
        // only when the confirming event arrives.
        mTuyaSmartCamera.setMute(mode, muteValue);

    }

    @Override
    public void setVideoClarity() {
        // switch between clarity 4 and 2
        int clarity = ICameraP2P.HD;
        // The decision uses the last reported clarity, so before any HD_STATUS report (-1) HD is
        // requested.
        if (mVideoClarity == clarity) {
            clarity = ICameraP2P.STANDEND;
        }
        mTuyaSmartCamera.setVideoClarity(clarity);
    }

    @Override
    public void stopRecordTime() {
        // Clears the elapsed recording time; it does not stop the recording itself, which is
        // stopVideoRecord's job.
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
        // Returns nothing. The cached clarity changes only through HD_STATUS events handled in
        // claritySetEventDeal.
        mTuyaSmartCamera.getVideoClarity();
    }


    @Override
    public void generateMonitor(Object monitor) {
        mTuyaSmartCamera.generateCameraView(monitor);
    }

    @Override
    public int getLiveLastMuteValue() {
        return liveMuteValue;
    }

    @Override
    public void setLiveLastMuteValue(final int liveMuteValue) {
        this.liveMuteValue = liveMuteValue;
    }

    @Override
    public boolean isConnect() {
        // Returns the SDK's isConnecting() result, not whether a connection is established.
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public void connect() {
        // A null peer id means no device has been set up since startup, disconnect or destroy, so
        // the request also creates the device. Otherwise it reconnects with fresh credentials.
        requestCameraInfo(mP2pId == null);
    }

    @Override
    public void disconnect() {
        if (mTuyaSmartCamera != null) {
            // Clearing the peer id makes the next connect() create the device again.
            mTuyaSmartCamera.disconnect();
            mP2pId = null;
        }
    }

    @Override
    public void startPlay() {
        mTuyaSmartCamera.startPreview();
    }

    @Override
    public void stopPlay() {
        mTuyaSmartCamera.stopPreview();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The parent class sees every event before this dispatch.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            // CONNECT, SESSION, PREVIEW, MUTE_SET, RECORD, SNAP, SDCARD and FIRMWARE_UPGRADE are
            // handled only while the panel is in front. CLOUD_VIDEO checks this inside its
            // handler. The other cases are handled in the background too, so their flags and
            // messages update even when the panel is hidden.
            case CONNECT:
                if (isFront) {
                    connectEventDeal(cameraNotifyModel);
                }
                break;
            case SESSION:
                if (isFront) {
                    // A SESSION event is always reported as a connect failure with the event's
                    // error message.
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_CONNECT, ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
                }
                break;
            case PREVIEW:
                if (isFront) {
                    previewEventDeal(cameraNotifyModel);
                }
                break;
            case CLOUD_VIDEO:
                cloudvideoEventDeal(cameraNotifyModel);
                break;
            case FRAME_DATA:
                // Each frame posts an empty MSG_FRAME_DATA, with no frame content attached.
                mHandler.sendEmptyMessage(MSG_FRAME_DATA);
                break;
            case MUTE_SET:
                if (isFront) {
                    muteSetEventDeal(cameraNotifyModel);
                }
                break;
            case HD_STATUS:
                claritySetEventDeal(cameraNotifyModel);
                break;
            case RECORD:
                if (isFront) {
                    recordEventDeal(cameraNotifyModel);
                }
                break;
            case SNAP:
                if (isFront) {
                    snapShootEventDeal(cameraNotifyModel);
                }
                break;
            case TALK:
                talkEventDeal(cameraNotifyModel);
                break;
            case SDCARD:
                if (isFront) {
                    sdcardEventDeal(cameraNotifyModel);
                }
                break;
            case WIFI_SIGNAL:
                parseWifiSignal(cameraNotifyModel);
                break;
            case WIRELESS_AWAKE:
                parseWirelessAwake(cameraNotifyModel);
                break;
            case SLEEP:
                sleepEventDeal(cameraNotifyModel);
                break;
            case MEMORY_POINT:
                memoryPointOpera(cameraNotifyModel);
                break;
            case FIRMWARE_UPGRADE:
                if (isFront) {
                    firmwareVersionDeal(cameraNotifyModel);
                }
                break;
            default:
                break;
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel cameraNotifyModel) {
        // Only the REQUEST_STATUS sub-action is forwarded, with the event object unchanged; other
        // firmware sub-actions are ignored.
        switch (cameraNotifyModel.getSubAction()) {
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(3010, cameraNotifyModel.getObj());
                break;

            default:
                break;
        }
    }

    private void memoryPointOpera(CameraNotifyModel cameraNotifyModel) {
        // Status 1 means success, and any other status is failure. Both cases carry the event
        // object, and sub-actions other than the two tested are ignored.
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE) {
            if (cameraNotifyModel.getStatus() == 1) {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
            } else {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_OPERATE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
            }
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.MEMORY_POINT_CRUISE_STATUS) {
            if (cameraNotifyModel.getStatus() == 1) {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
            } else {
                mHandler.sendMessage(MessageFactory.createMessage(CLOUD_PLATFORM_POINT_CRUISE_STATUE, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
            }
        }
    }

    /**
     * 获取到云播放数据
     *
     * @param cameraNotifyModel
     */
    private void cloudvideoEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Only VIDEO_INFO events are forwarded, with 1 as the second argument, and only while the
        // panel is in front.
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO && isFront) {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_CLOUD_VIDEO_INFO, 1, cameraNotifyModel.getObj()));
        }
    }

    private void sleepEventDeal(CameraNotifyModel cameraNotifyModel) {
        // On status 1 the current sleep state is read back from the camera instead of from the
        // event; status 2 reports the event's error, and other statuses are ignored.
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                resultSuccess(MSG_SLEEP, mTuyaSmartCamera.isSleepOpen());
                break;
            case 2:
                resultError(MSG_SLEEP, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
        }
    }

    private void parseWirelessAwake(CameraNotifyModel cameraNotifyModel) {
        // Only SET_STATUS results are reported; on success the wake value is read from the camera
        // instead of the event.
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.SET_STATUS) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    resultSuccess(MSG_WIRELESS_AWAKE_OPERATE_SUCC, mTuyaSmartCamera.isWirelessAwakeValue());
                    break;
                case 2:
                    resultError(MSG_WIRELESS_AWAKE_OPERATE_FAIL, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                    break;
            }
        }
    }


    private void parseWifiSignal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getStatus()) {
            case 1:
                // The signal object is turned into a string before it is passed on; statuses other
                // than 1 and 2 are ignored.
                resultSuccess(MSG_UPDATE_WIFI_SIGNAL, String.valueOf(cameraNotifyModel.getObj()));
                break;
            case 2:
                resultError(MSG_UPDATE_WIFI_SIGNAL_ERROR, cameraNotifyModel.getErrorCode(), cameraNotifyModel.getErrorMsg());
                break;
        }
    }

    private void sdcardEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            // The status result carries the event object whether it succeeded or failed.
            case SDCARD_STATUS:
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_FAIL, cameraNotifyModel.getObj()));
                }

                break;
            case FORMAT:
                if (cameraNotifyModel.getStatus() == 1) {
                    // A successful format carries no payload, while a failure carries the error
                    // message.
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_SUCCESS));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
                }
                break;
            case PROGRESS:
                // Progress is reported only for statuses 1 and 2; the success case carries the
                // event object.
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_FAIL, cameraNotifyModel.getErrorMsg()));
                        break;
                }
                break;
        }
    }

    private void talkEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                // Only a successful START sets isTalking; a failed start clears it.
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isTalking = true;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_BEGIN);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_FAIL);
                        break;
                }
                break;
            case STOP:
                // Every STOP result, success or failure, clears isTalking and posts
                // MSG_TALK_BACK_OVER, so the UI treats talk as ended either way.
                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                        break;
                    case 2:
                        isTalking = false;
                        mHandler.sendEmptyMessage(MSG_TALK_BACK_OVER);
                        break;
                }
                break;
        }
    }

    private void snapShootEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Status 1 carries the event object; any other status posts failure with no payload.
        if (cameraNotifyModel.getStatus() == 1) {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT, ARG1_OPERATE_FAIL));
        }
    }

    private void recordEventDeal(CameraNotifyModel cameraNotifyModel) {
        switch (cameraNotifyModel.getSubAction()) {
            case START:
                // isRecording follows the START result, and statuses other than 1 and 2 leave it
                // unchanged.
                switch (cameraNotifyModel.getStatus()) {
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

                switch (cameraNotifyModel.getStatus()) {
                    case 1:
                        isRecording = false;
                        // A successful stop passes the event object on; a failed stop posts no
                        // payload. Both clear isRecording.
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_SUCCESS, cameraNotifyModel.getObj()));
                        break;
                    case 2:
                        isRecording = false;
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_VIDEO_RECORD_OVER, ARG1_OPERATE_FAIL));
                        break;
                }
                break;
        }
    }

    private void claritySetEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Clarity events are ignored outside LIVE mode, so the cache and the UI keep the live
        // value during playback.
        if (ICameraP2P.PLAYMODE.LIVE == mMode) {
            if (cameraNotifyModel.getStatus() == 1) {
                // The event object is cast straight to int, and the value becomes the reference
                // point for the next setVideoClarity toggle.
                mVideoClarity = (int) cameraNotifyModel.getObj();
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CLARITY, ARG1_OPERATE_SUCCESS, mVideoClarity));
            } else {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_CLARITY, ARG1_OPERATE_FAIL));
            }
        }
    }

    private void muteSetEventDeal(CameraNotifyModel cameraNotifyModel) {
        if (cameraNotifyModel.getStatus() == 1) {
            // The confirmed mute value replaces the cache that setMuteValue and isMuting read.
            muteValue = (int) cameraNotifyModel.getObj();
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_SUCCESS, muteValue));
        } else {
            mHandler.sendMessage(MessageFactory.createMessage(MSG_MUTE, ARG1_OPERATE_FAIL));
        }
    }

    private void connectEventDeal(CameraNotifyModel cameraNotifyModel) {
        // Statuses other than 1 and 2 post nothing.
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
        // A successful START marks the model as playing, posts MSG_PLAY_MONITOR success and then
        // asks the camera to connect playback. A failed START leaves isPlaying unchanged.
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.START) {
            switch (cameraNotifyModel.getStatus()) {
                case 1:
                    isPlaying = true;
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_SUCCESS));
                    mTuyaSmartCamera.connectPlayback();
                    break;
                case 2:
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_PLAY_MONITOR, ARG1_OPERATE_FAIL));
                    break;
            }
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.STOP) {
            switch (cameraNotifyModel.getStatus()) {
                // Only a successful STOP clears isPlaying; a failed stop keeps the flag.
                case 1:
                    isPlaying = false;
                    break;
            }
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY) {
            // A control-board stop posts its message first. It then switches to PLAYBACK mode,
            // stops the preview and ends any talk in progress.
            mHandler.sendEmptyMessage(MSG_CONTROLBORAD_STOP_PLAY);

            mMode = ICameraP2P.PLAYMODE.PLAYBACK;
            PlayModeUtils.insertValue(mMode, 0);
            stopPlay();
            if (isTalking()) stopTalk();
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY) {

            // A control-board start switches to LIVE mode before posting its message, so handlers
            // already see the new mode, and then restarts the preview.
            mMode = ICameraP2P.PLAYMODE.LIVE;
            PlayModeUtils.insertValue(mMode, 0);
            mHandler.sendEmptyMessage(MSG_CONTROLBORAD_START_PLAY);

            startPlay();
        }
    }


    @Override
    public void requestWifiSignal() {
        mTuyaSmartCamera.requestWifiSignal();
    }

    @Override
    public void formatSDCard() {
        mTuyaSmartCamera.formatSdcard();
    }

    @Override
    public void requestSDFormatPercent() {
        mTuyaSmartCamera.requestFormatStatus();
    }

    @Override
    public String getCurrentPlaybackDay() {
        // Starts as the empty string, and no method of this class assigns it.
        return mDay;
    }

    @Override
    public void startTalk() {
        mTuyaSmartCamera.startAudioTalk();
    }

    @Override
    public void stopTalk() {
        mTuyaSmartCamera.stopAudioTalk();
    }

    @Override
    public boolean isSupportPTZ() {
        return mTuyaSmartCamera.isSupportPTZ();
    }

    @Override
    public void snapShot(String dir) {
        // The current play mode is passed so the camera takes the snapshot from the stream being
        // shown.
        mTuyaSmartCamera.snapshot(dir, mContext, mMode);
    }

    @Override
    public void snapshot(final String dir, final String fileName) {
        // Unlike snapShot, this overload passes neither the context nor the play mode.
        mTuyaSmartCamera.snapshot(dir, fileName);
    }

    @Override
    public void startVideoRecord(String dir, String fileName) {
        mTuyaSmartCamera.startRecordLocalMp4(dir, fileName, mContext);
    }

    @Override
    public boolean isDeviceSleep() {
        return mTuyaSmartCamera.isSleepOpen();
    }

    @Override
    public void enableDeviceSleep(final boolean status) {
        mTuyaSmartCamera.enableSleep(status);
    }

    @Override
    public boolean isPlaying() {
        // Follows only PREVIEW START success and STOP success events.
        return isPlaying;
    }

    @Override
    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public ICameraP2P.PLAYMODE mode() {
        return mMode;
    }

    @Override
    public void setPlayMode(ICameraP2P.PLAYMODE mode) {
        // Keeps PlayModeUtils in step with the model's own mode, as the preview control-board
        // events do.
        this.mMode = mode;
        PlayModeUtils.insertValue(mMode, 0);
    }

    @Override
    public void onDestroy() {
        // The parent cleans up first; then the identifiers are cleared, the business request is
        // released and the factory's camera instance is destroyed.
        super.onDestroy();
        mP2pId = null;
        mInitString = null;
        if (mCameraBusiness != null) {
            mCameraBusiness.onDestroy();
        }
        TuyaSmartCameraFactory.onDestroyTuyaSmartCamera();
    }


    @Override
    public boolean isTalking() {
        return this.isTalking;
    }

    @Override
    public boolean isFront() {
        // Returns the inherited foreground flag that gates most event handling.
        return isFront;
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
    public boolean isSupportSleep() {
        return mTuyaSmartCamera.isSupportSleep();
    }

    @Override
    public int getVideoNum() {
        // Returns -1 until a camera-info request with createDevice set has succeeded.
        return mVideoNum;
    }
}
