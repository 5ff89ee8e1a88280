/*
 * Runs a camera live-view panel. Lifecycle calls and taps from the view come in through public
 * methods and become requests on a TYCameraPanelModel. The model is handed the inherited mHandler,
 * and its results come back as Message objects that handleMessage routes to private handlers,
 * which update the ICameraPanelView. Starting live video is a chain of steps: an online check, a
 * sleep check, a wireless wake with a ten-second timeout, a P2P connect, startPlay, and then the
 * Wi-Fi, clarity and temperature/humidity queries once the monitor plays. Flags shared between the
 * click methods and the message handlers decide how each reply is shown.
 */
package com.tuya.smart.camera.newui.presenter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.SharedPreferencesUtil;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.factory.base.presenter.CameraBasePresenter;
import com.tuya.smart.camera.newui.model.ITYCameraPanelModel;
import com.tuya.smart.camera.newui.model.TYCameraPanelModel;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.utils.DialogUtil;

import unnamed.PermissionUtil;

/**
 * Extends CameraBasePresenter, which supplies mHandler and also receives every message after the
 * switch in handleMessage has run.
 */
public class CameraPanelPresenter extends CameraBasePresenter {

    private static final String TAG = "CameraPanelPresenter";
    private ITYCameraPanelModel mModel;
    private ICameraPanelView mView;
    /**
     * Starts true and changes only in onConfigurationChanged. videoViewClick ignores taps while it
     * is true, and handleClarity resets the inline clarity view only while it is true.
     */
    private boolean isPortrait = true;
    private Context mContext;
    /**
     * onResume and onPause set this to true, so a failed mute reply from their automatic mute
     * changes stays silent. setMuteValue sets it to false, so a failure after the user's own tap
     * shows a toast. handleMute returns early while it is true.
     */
    private boolean muteNoToast = false;
    /**
     * Chooses the handler for the next MSG_SCREENSHOT. addPoint and snapshotClick both call the
     * same mModel.snapShot, so this flag is the only thing that tells their replies apart.
     * addPoint sets it; snapshotClick, handleRecordClick and handleMsgAddPoint clear it.
     */
    private boolean isAddPoint;
    /**
     * Allows one automatic snapshot, taken on the first MSG_CLOUD_VIDEO_INFO. handleCloudVideoInfo
     * clears it and onDestroy sets it back to true.
     */
    private boolean isDefaultSnap = true;
    /**
     * Ten seconds, in milliseconds, before MSG_WAITING_WAKE_UP fires after a wireless wake
     * request. A wake success or failure message cancels it first.
     */
    private static final int WAITING_WAKE_UP_DELAY_TIME = 10000;

    private boolean isGotoCloud;

    /**
     * The view and context are assigned before the model is built and the version check is sent,
     * so any reply routed through handleMessage finds mView set.
     */
    public CameraPanelPresenter(Context context, String deviceId, ICameraPanelView cameraPanelView) {
        super(context);
        this.mContext = context;
        this.mView = cameraPanelView;
        this.mModel = new TYCameraPanelModel(context, mHandler, deviceId);
        checkCameraVersion();
    }


    @Override
    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    @Override
    public String getDevId() {
        return mModel.getDevId();
    }

    @Override
    public String getProductId() {
        return mModel.getProductId();
    }
    
    public boolean checkCameraInit() {
        return mModel.isInitCamera();
    }

    /**
     * Shared devices and offline devices get no version check. Otherwise the result comes back as
     * message 3010 and is handled by versionCheckSuccCallback.
     */
    public void checkCameraVersion() {
        if (!mModel.isShare() && mModel.isOnline()) {
            mModel.checkCameraVersion();
        }
    }

    /**
     * LIVE mode is set before checkDeviceOnline because handleConnect acts only in LIVE mode. The
     * talkback button is reset to idle with the call mode stored under "callmode" in this device's
     * shared preferences, or -1 when none is stored.
     */
    public void onResume() {
        muteNoToast = true;
        mModel.setPlayMode(ICameraP2P.PLAYMODE.LIVE);
        checkDeviceOnline();
        mModel.onResume();
        int call = new SharedPreferencesUtil(mContext, getDevId()).getIntValue("callmode", -1);
        mView.changeBtTalkbackStatus(false, call);
    }

    /**
     * A sleeping device is woken through deviceSleepClick, which only shows a toast for shared
     * devices. Any other failure reruns the normal online, wake and connect chain.
     */
    public void doRetry() {
        if (mModel.isDeviceSleep()) {
            deviceSleepClick();
        } else {
            checkDeviceOnline();
        }
    }

    /**
     * Recording and talk are stopped before stopPlay and disconnect. The mute state is saved for
     * the next start: 0 when sound was on, 1 when already muted. When sound was on, the model's
     * setMuteValue is also called; any failure toast from it is suppressed by muteNoToast.
     */
    public void onPause() {
        muteNoToast = true;
        if (mModel.isRecording()) {
            mModel.stopVideoRecord();
        }
        if (!mModel.isMuting()) {
            mModel.setLiveLastMuteValue(0);
            mModel.setMuteValue(playMode());
        } else {
            mModel.setLiveLastMuteValue(1);
        }
        if (mModel.isTalking()) {
            mModel.stopTalk();
        }
        mModel.stopPlay();
        mModel.onPause();
        disconnect();
    }

    public void formatSDcard() {
        mModel.formatSDCard();
    }

    public void checkDeviceOnline() {
        if (mModel.isOnline()) {
            // 唤醒
            enableWirelessWake();
        } else {
            mView.noDeviceOnline();
        }
    }

    public boolean isDeviceOnline() {
        return mModel.isOnline();
    }

    /**
     * Stores the new orientation before telling the view, so later isPortrait checks agree with
     * the layout the view switches to.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        mView.screenViewConfigurationChanged(isPortrait);
    }

    /**
     * Takes one step of the start chain, with checks in this order. A sleeping device shows the
     * sleep error with an open-camera action. A device that supports wireless wake and is neither
     * awake nor connected gets a wake request and a timeout. A connected device starts playing at
     * once. Anything else connects. The wake, play and connect branches disable all controls.
     */
    private void enableWirelessWake() {
        if (mModel.isDeviceSleep()) {
            // 设备休眠
            mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
        } else if (mModel.isSupportWirelessWake() && !mModel.isWirelessWake() && !mModel.isConnect()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mView.allControllerBtnEnableState(false);
            mModel.enableWirelessWake();
            L.d("TuyaCameraPlayer", "wakeup --------------");
            // 开启唤醒超时
            mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_WAITING_WAKE_UP, WAITING_WAKE_UP_DELAY_TIME);
        } else if (mModel.isConnect()) {
            L.d("TuyaCameraPlayer", "playMonitor --------------");
            mView.showVideoLoading(1, R.string.ipc_status_stream);
            mView.allControllerBtnEnableState(false);
            mModel.startPlay();
            // -1 means onPause has saved no mute value yet, so the device's current value is
            // queried and answered as MSG_GET_MUTE. Otherwise the saved 0 or 1 is pushed back
            // through resumeMuteValue.
            if (mModel.getLiveLastMuteValue() == -1) {
                getMuteValue();
            } else {
                resumeLastMute();
            }
        } else {
            connect();
        }
    }


    /**
     * The reply arrives as MSG_CONNECT and is handled by handleConnect, which starts playback on
     * success.
     */
    public void connect() {
        mView.showVideoLoading(1, R.string.ipc_errmsg_stream_connect);
        mView.allControllerBtnEnableState(false);
        mModel.connect();
    }

    public void disconnect() {
        mModel.disconnect();
    }

    /**
     * Disconnects before the model is destroyed. removeCallbacksAndMessages(null) then drops every
     * pending message, including a wake timeout or a delayed photo dismissal, so none of them
     * reaches the view after teardown.
     */
    @Override
    public void onDestroy() {
        disconnect();
        isDefaultSnap = true;
        mModel.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    public CameraSdkProvider getSdkProvider() {
        return mModel.getSdkProvider();
    }

    public void generateMonitor(Object monitor) {
        mModel.generateMonitor(monitor);
    }

    public String getCurrentPlaybackDay() {
        return mModel.getCurrentPlaybackDay();
    }

    /**
     * Toggles the fullscreen toolbar only in landscape and only while not recording. The PTZ
     * overlay is toggled as well only when the device supports PTZ.
     */
    public void videoViewClick() {
        if (!isPortrait && !mModel.isRecording()) {
            mView.screenToolBarShow(!mView.isScreenOperatorVisible());
            if (mModel.isSupportPTZ())
                mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
        }
    }

    /**
     * Same toggle as videoViewClick, but with no orientation or recording check.
     */
    public void showFullScreen() {
        mView.screenToolBarShow(!mView.isScreenOperatorVisible());
        if (mModel.isSupportPTZ())
            mView.screenFullPtzShow(!mView.isScreenOperatorVisible());
    }

    public void removeHideScreenHandle() {
        mHandler.removeMessages(IPanelModel.MSG_HIDE_SCREEN_OPERATE);
    }

    public ICameraP2P.PLAYMODE playMode() {
        return mModel.mode();
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public void setVideoClarity() {
        mModel.setVideoClarity();
    }

    private void getVideoClarity() {
        mModel.getVideoClarity();
    }

    private void getMuteValue() {
        mModel.getMuteValue();
    }

    /**
     * Sends the mute value saved by onPause for the current play mode: 0 for sound on, 1 for
     * muted.
     */
    private void resumeLastMute() {
        mModel.resumeMuteValue(playMode(), mModel.getLiveLastMuteValue());
    }

    public boolean isSupportPTZ() {
        return mModel.isSupportPTZ();
    }

    /**
     * In call mode 1, a tap while the stream is muted and talk is active ends the talk first and
     * then turns sound on with value 0. Every other tap goes to the model's setMuteValue.
     */
    public void setMuteValue() {
        muteNoToast = false;
        if (mModel.callMode() == 1 && mModel.isMuting() && mModel.isTalking()) {
            mModel.stopTalk();
            mModel.resumeMuteValue(playMode(), 0);
        } else {
            mModel.setMuteValue(playMode());
        }
    }

    /**
     * Runs two separate queries, temperature and then humidity, with no order dependency between
     * them.
     */
    private void getTempAndHumidity() {
        mModel.queryTemperature();
        mModel.queryHumidity();
    }


    public void gotoCloudTig() {
        isGotoCloud = true;
    }

    /**
     * A tap while talking only stops the talk. Starting a talk needs record-audio permission. Once
     * the talk starts, call mode 1 sends mute value 1 if the stream is not muted, and call mode 2
     * calls setMuteValue if the stream is muted. Without permission, the view's speaking state is
     * reset without touching mute, and permission is requested with request code 11.
     */
    public void talkBackClick() {
        if (mModel.isTalking()) {
            mModel.stopTalk();
            return;
        }
        if (PermissionUtil.hasRecordPermission()) {
            mModel.startTalk();
            if (mModel.callMode() == 1 && !mModel.isMuting()) {
                mModel.resumeMuteValue(playMode(), 1);
            } else if (mModel.callMode() == 2 && mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            }
        } else {
            mView.stopSingleSpeakingWithOutMute();
            PermissionUtil.checkPermission(mContext, Manifest.permission.RECORD_AUDIO, 11, R.string.pps_open_recording);
        }
    }

    public boolean issupportSleep(){
        return mModel.isSupportSleep();
    }

    public boolean isNotShare() {
        return !mModel.isShare();
    }

    /**
     * True only while talking in call mode 2. Talking in call mode 1 returns false.
     */
    public boolean isDoubleTalking(){
        return mModel.isTalking() && mModel.callMode() == 2;
    }

    /**
     * When recording, shows a confirm dialog and returns true; the positive button stops the
     * recording, and any other button does nothing. When not recording, returns false without a
     * dialog.
     */
    public boolean checkRecordingAction() {
        if (mModel.isRecording()) {
            DialogUtil.createDialog(mContext, mContext.getString(R.string.point_out), mContext.getString(R.string.pps_video_shift_tip),
                    mContext.getString(R.string.Confirm), mContext.getString(R.string.cancel), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                mModel.stopVideoRecord();
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }

    public void setPointDirection(PTZDirection direction) {
        mModel.startPtz(direction);
    }

    public void dismissPhotoHandle() {
        mHandler.removeMessages(IPanelModel.MSG_DISMISS_PHOTO);
    }

    /**
     * Queues MSG_DISMISS_PHOTO after delay milliseconds. dismissPhotoHandle removes every pending
     * one, not only the latest.
     */
    public void dismissPhotoDelay(long delay) {
        mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_DISMISS_PHOTO, delay);
    }

    public void stopPTZ() {
        mModel.stopPtz();
    }

    /**
     * Shared devices only get a toast. A sleeping device gets the awake loading text and a wake
     * request, whose reply arrives as MSG_SLEEP. An awake device has its sound muted if it is on,
     * and its talk, playback and recording stopped. The connection is then dropped before sleep is
     * requested.
     */
    public void deviceSleepClick() {
        if (mModel.isShare()) {
            mView.showToast(R.string.ipc_errmsg_awaken_without, 2);
            return;
        }
        if (mModel.isDeviceSleep()) {
            mView.showVideoLoading(1, R.string.ipc_status_awake);
            mModel.enableDeviceSleep(false);
        } else {
            // 停止播放
            if (!mModel.isMuting()) {
                mModel.setMuteValue(playMode());
            }
            if (mModel.isTalking()) {
                mModel.stopTalk();
            }
            if (mModel.isPlaying()) {
                mModel.stopPlay();
            }
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            }
            disconnect();
            mModel.enableDeviceSleep(true);

        }
    }

    /**
     * Clears isAddPoint so the MSG_SCREENSHOT reply goes to handleMsgSnapShot. If storage
     * permission is not granted at this moment, nothing is captured; every storage action here
     * uses request code 10.
     */
    public void snapshotClick() {
        isAddPoint = false;
        if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            String path = Constants.recordSnapshotPath(mModel.getDevId());
            mView.startSnapshot();
            mModel.snapShot(path);
        }
    }

    /**
     * Toggles recording behind the same storage permission check. A new file is named with the
     * current time in milliseconds as a string, under the device's record path. Replies arrive as
     * MSG_VIDEO_RECORD_BEGIN, MSG_VIDEO_RECORD_OVER or MSG_VIDEO_RECORD_FAIL.
     */
    public void handleRecordClick() {
        isAddPoint = false;
        if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            if (mModel.isRecording()) {
                mModel.stopVideoRecord();
            } else {
                String path = Constants.recordPath(mModel.getDevId());
                mModel.startVideoRecord(path, String.valueOf(System.currentTimeMillis()));
            }
        }
    }

    /**
     * Every message, whether or not a case here handles it, is passed on to the base presenter.
     * The return value is always the base's result.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL_ERROR:
                updateWifiSignalCallback(null);
                break;
            case IPanelModel.MSG_UPDATE_WIFI_SIGNAL:
                updateWifiSignalCallback(msg);
                break;
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                handleRecordOver(msg);
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
                handleRecordFail();
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                handleRecordBegin();
                break;
            case IPanelModel.MSG_SCREENSHOT:
                // The same screenshot reply feeds either the add-point view or the photo preview,
                // depending on which method started the capture.
                if (isAddPoint) {
                    handleMsgAddPoint(msg);
                } else {
                    handleMsgSnapShot(msg);
                }
                break;
            case IPanelModel.MSG_MUTE:
                handleMute(msg);
                break;
            case IPanelModel.MSG_GET_MUTE:
                handlegetMute(msg);
                break;
            case IPanelModel.MSG_TALK_BACK_FAIL:
                handleSpeak(false);
                mView.showToast(R.string.fail, 1);
                break;
            case IPanelModel.MSG_TALK_BACK_BEGIN:
                handleSpeak(true);
                break;
            case IPanelModel.MSG_TALK_BACK_OVER:
                handleSpeak(false);
                break;
            case IPanelModel.MSG_GET_CLARITY:
                handleClarity(msg);
                break;
            case IPanelModel.MSG_CONNECT:
                handleConnect(msg);
                break;
            case IPanelModel.MSG_PLAY_MONITOR:
                handlePlayMonitor(msg);
                break;
            // Removes the pending timeout so wakeUpTimeOutCallBack does not show the same failed
            // state a second time.
            case IPanelModel.MSG_WIRELESS_AWAKE_OPERATE_FAIL:
                mHandler.removeMessages(IPanelModel.MSG_WAITING_WAKE_UP);
                mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
                mView.allControllerBtnEnableState(false);
                break;
            case IPanelModel.MSG_WIRELESS_AWAKE_OPERATE_SUCC:
                handleWakeUp();
                break;
            case IPanelModel.MSG_CALL_MODE:
                handleCallmode(msg);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                handleCloudVideoInfo(msg);
                break;
            case IPanelModel.MSG_GET_CAMERAINFO:
                handleGetCameraInfo(msg);
                break;
            case IPanelModel.MSG_SLEEP:
                handleSleep(msg);
                break;
            case IPanelModel.MSG_WAITING_WAKE_UP:
                L.d("CameraPanelPresenter", "wakeUpTimeOutCallBack " + mModel.isWirelessWake());
                wakeUpTimeOutCallBack();
                break;
            case IPanelModel.MSG_DEVICE_UPDATE:
                handleupdateDeviceName();
                break;
            case IPanelModel.MSG_DISMISS_PHOTO:
                handleDissmissPhoto();
                break;
            // A literal code rather than an IPanelModel constant. Its obj must be a Result that
            // wraps an UpgradeInfoBean for the casts in versionCheckSuccCallback to hold.
            case 3010:
                versionCheckSuccCallback(msg);
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Only a bean with upgrade status 1 reaches the view. A null bean or any other status is
     * ignored.
     */
    private void versionCheckSuccCallback(Message msg) {
        Result result = (Result) msg.obj;
        UpgradeInfoBean upgradeBean = (UpgradeInfoBean) result.obj;
        if (upgradeBean != null && upgradeBean.getUpgradeStatus() == 1) {
            mView.versionCheckSuccCallback(upgradeBean.getVersion(), upgradeBean);
        }
    }

    private void handleDissmissPhoto() {
        mView.dissmissPhoto();
    }

    /**
     * Reads the call mode from shared preferences each time, using -1 when none is stored, rather
     * than asking the model's callMode().
     */
    private void handleSpeak(boolean open) {
        int call = new SharedPreferencesUtil(mContext, getDevId()).getIntValue("callmode", -1);

        mView.changeBtTalkbackStatus(open, call);
    }

    /**
     * A null message, as sent by the MSG_UPDATE_WIFI_SIGNAL_ERROR case, or a null payload clears
     * the display with null. A Result whose obj is null leaves the display unchanged. Otherwise
     * obj is shown through String.valueOf; for example, an Integer 75 becomes "75".
     */
    private void updateWifiSignalCallback(Message msg) {
        if (msg == null || msg.obj == null) {
            mView.updateWifiSignal(null);
        } else {
            Result result = (Result) msg.obj;
            if (result.getObj() != null) {
                mView.updateWifiSignal(String.valueOf(result.getObj()));
            }
        }
    }

    /**
     * msg.obj is unboxed to an int, so it must carry an Integer.
     */
    private void handleCallmode(Message msg) {
        int mode = (int) msg.obj;
        mView.changeCallmodeView(mode);
    }

    /**
     * The flag is cleared before the permission check, so a denied permission still uses up the
     * single automatic snapshot until onDestroy resets it.
     */
    private void handleCloudVideoInfo(Message msg) {
        if (isDefaultSnap) {
            isDefaultSnap = false;
            if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
                mModel.snapshot(Constants.recordSnapshotPath(mModel.getDevId()), "tuya_camera");
            }
        }

    }

    /**
     * The payload is the device's sleep state. false restarts the chain through checkDeviceOnline,
     * true shows the sleep error, and a missing Result or value does nothing.
     */
    private void handleSleep(Message msg) {
        Result result = (Result) msg.obj;
        if (result != null && result.obj != null) {
            boolean isSleep = (boolean) result.obj;
            if (!isSleep) {
                checkDeviceOnline();
            } else {
                mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
            }
        }
    }

    /**
     * The record indicator always stops and the other controls are always re-enabled. arg1 of 0
     * means the video was saved at the path in msg.obj, which is then previewed. Any other value
     * shows the record-failed toast.
     */
    private void handleRecordOver(Message msg) {
        mView.stopRecordRefresh();
        mView.otherControllerBtnEableByRecordState(true);
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.startVideoSnapshot();
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_video_saved_tips_android));
        } else {
            mView.showToast(R.string.ipc_errmsg_record_failed, 1);
        }
    }

    private void handleRecordFail() {

        mView.stopRecordRefresh();
        mView.showToast(R.string.fail, 1);
        mView.otherControllerBtnEableByRecordState(true);

    }

    private void handleRecordBegin() {
        mView.startRecordRefresh();
        mView.otherControllerBtnEableByRecordState(false);
    }

    /**
     * Cancels the wake timeout before connecting. The connection result continues in
     * handleConnect.
     */
    private void handleWakeUp() {
        mHandler.removeMessages(IPanelModel.MSG_WAITING_WAKE_UP);
        L.d("CameraPanelPresenter", "mModel.isWirelessWake() " + mModel.isWirelessWake());
        connect();
    }

    /**
     * Clarity can be switched only when getVideoNum returns something other than 1 or -1. For
     * example, 2 gives true and 1 gives false.
     */
    public boolean isClickClarity() {
        int result = mModel.getVideoNum();
        return result != 1 && result != -1 ? true : false;
    }

    private void wakeUpTimeOutCallBack() {
        mView.showVideoLoading(3, R.string.ipc_status_awake_failed);
        mView.allControllerBtnEnableState(false);
    }

    private void handleupdateDeviceName() {
        mView.updateTitle(getDeviceName());
    }


    /**
     * arg1 of 0 continues to connect. Any other value shows the connect-fail error with a retry
     * action.
     */
    private void handleGetCameraInfo(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "getCameraInfo success");
            connect();
        } else {
            L.d(TAG, "getCameraInfo failure");
            mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
        }
    }

    /**
     * Does nothing unless the model is in LIVE mode. On success, playback starts and mute is
     * restored the same way as in enableWirelessWake. On failure, the error names sleep if the
     * device is asleep, and any recording and talk are stopped.
     */
    private void handleConnect(Message msg) {
        if (mModel.mode() == ICameraP2P.PLAYMODE.LIVE) {
            if (mModel.isConnect()) {
                L.d(TAG, "p2p connect success");
                mView.showVideoLoading(1, R.string.ipc_status_stream);
                mModel.startPlay();
                if (mModel.getLiveLastMuteValue() == -1) {
                    getMuteValue();
                } else {
                    resumeLastMute();
                }
            } else {
                L.d(TAG, "p2p connect failure");
                if (mModel.isDeviceSleep()) {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_device_sleep_tip, R.string.ipc_panel_open_camera);
                } else {
                    mView.errorCameraLiveUI(R.string.ipc_errmsg_stream_connectfail, R.string.ipc_panel_monitor_retry);
                }

                // stop talk and record
                if (mModel.isRecording()) {
                    mModel.stopVideoRecord();
                }
                if (mModel.isTalking()) {
                    mModel.stopTalk();
                }
            }
        }
    }

    /**
     * Only a playing monitor triggers the Wi-Fi, clarity and temperature/humidity queries. The
     * Wi-Fi and clarity answers return as MSG_UPDATE_WIFI_SIGNAL and MSG_GET_CLARITY.
     */
    private void handlePlayMonitor(Message msg) {
        if (msg.arg1 == 0) {
            L.d(TAG, "payMonitor success");
            mView.showCameraLiveUI();
            displayWifi();
            getVideoClarity();
            getTempAndHumidity();
        } else {
            L.d(TAG, "payMonitor failure");
            mView.errorMonitorUI(R.string.ipc_status_stream_failed, R.string.ipc_panel_monitor_retry);
        }
    }

    public void displayWifi() {
        mModel.requestWifiSignal();
    }

    /**
     * On failure, the inline clarity view is reset only in portrait, but the toast shows in both
     * orientations.
     */
    private void handleClarity(Message msg) {
        if (msg.arg1 == 0) {
            int clarity = (int) msg.obj;
            mView.setClarityView(clarity);
        } else {
            if (isPortrait()) {
                mView.setClarityViewFail();
            }
            mView.showToast(R.string.fail, 1);
        }
    }

    private void handleMute(Message msg) {
        if (msg.arg1 == 0) {
            int muteValue = (int) msg.obj;
            mView.muteView(muteValue);
        } else {
            if (muteNoToast) {
                return;
            }
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Unlike handleMute, a failed query is ignored whatever muteNoToast holds.
     */
    private void handlegetMute(Message msg) {
        if (msg.arg1 == 0) {
            int muteValue = (int) msg.obj;
            mView.muteView(muteValue);
        }
    }

    private void handleMsgSnapShot(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.showPhoto(path, mContext.getResources().getString(R.string.ipc_screenshot_saved_tips_android));
        } else {
            mView.showToast(R.string.fail, 1);
        }
    }

    /**
     * Sends the same snapshot request as snapshotClick, but skips startSnapshot on the view and
     * sets isAddPoint so the reply opens the add-point view.
     */
    public void addPoint() {

        isAddPoint = true;
        if (PermissionUtil.checkPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage)) {
            String path = Constants.recordSnapshotPath(mModel.getDevId());
            mModel.snapShot(path);
        }
    }
    
    private void handleMsgAddPoint(Message msg) {
        if (msg.arg1 == 0) {
            String path = (String) msg.obj;
            mView.showAddPointView(path);
        } else {
            mView.showToast(R.string.fail, 1);
        }
        // Cleared whether or not the capture succeeded, so the next screenshot goes back to
        // handleMsgSnapShot.
        isAddPoint = false;
    }


}
