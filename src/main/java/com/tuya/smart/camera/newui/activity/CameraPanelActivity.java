/*
 * The live panel of one camera. onCreate finds the views, then builds CameraPanelPresenter; if the
 * activity is finishing after that, setup stops and mBoardModel stays null, which the lifecycle
 * methods check before touching the presenter or the video. The control board is redrawn by
 * showBoard from three fields: mPlayback picks the tab, and mControlsEnabled and mOthersEnabled
 * decide what is clickable. Board clicks go to ControlBoardModel, which posts them back as
 * messages to handleMessage. The video view is created with the presenter's SDK provider and hands
 * its monitor back through onCreated.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.ControlFuncBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.message.activity.CameraMessageCenterActivity;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.model.ControlBoardModel;
import com.tuya.smart.camera.newui.presenter.CameraPanelPresenter;
import com.tuya.smart.camera.newui.view.ICameraPanelView;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.utils.TimerFormatCounter;
import com.tuya.smart.cmera.uiview.dialog.PermissionDialog;
import com.tuya.smart.cmera.uiview.loading.LoadingItemView;
import com.tuya.smart.cmera.uiview.view.Monindicator;
import com.tuya.smart.cmera.uiview.view.NewUIPTZControlView;

import java.util.List;

import unnamed.PermissionUtil;
import unnamed.ToastUtil;

/**
 * The live camera panel: the video with its loading and error states, mute, clarity, privacy, the control board
 * (live and playback buttons) and the PTZ pad. CameraPanelPresenter drives it; the board's clicks come back as
 * ControlBoardModel's messages.
 */
public class CameraPanelActivity extends BaseCameraActivity implements ICameraPanelView, TuyaCameraView.CreateVideoViewCallback,
        Handler.Callback, View.OnClickListener, NewUIPTZControlView.OnPTZTouchLisenter {

    private CameraPanelPresenter mPresenter;
    private ControlBoardModel mBoardModel;
    private TuyaCameraView mVideoView;
    private View mVideoState;
    private Monindicator mLoading;
    private TextView mVideoText;
    private Button mRetry;
    private TextView mWifi;
    private TextView mRecordTime;
    private View mPhoto;
    private TextView mPhotoTip;
    private LoadingItemView mMute;
    private TextView mMuteText;
    private TextView mClarity;
    private TextView mUpgrade;
    private LinearLayout mBoard;
    private NewUIPTZControlView mPtz;
    private PermissionDialog mPermissionDialog;
    /**
     * The counter and the handler run the recording clock shown in mRecordTime.
     */
    private final TimerFormatCounter mRecordCounter = new TimerFormatCounter();
    /**
     * Created while the activity is built on the main thread, so its ticks run there.
     */
    private final Handler mTimer = new Handler();
    /**
     * True while the playback tab is shown; showBoard reads it to choose the function list and the
     * tab colors.
     */
    private boolean mPlayback;
    /**
     * False until the live video starts, so the first board is drawn with every button disabled.
     */
    private boolean mControlsEnabled;
    /**
     * Cleared while recording; showBoard then leaves only the "record" button clickable.
     */
    private boolean mOthersEnabled = true;

    /**
     * Each run adds one second and posts itself again after 1000 ms, so the clock keeps counting
     * until the callback is removed.
     */
    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            mRecordCounter.addSecond();
            mRecordTime.setText(mRecordCounter.getTime());
            mTimer.postDelayed(this, 1000);
        }
    };

    @Override
    protected String getPageName() {
        return "CameraPanelActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_panel);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // The settings menu opens CameraSettingActivity for the same device id.
        setMenu(R.menu.camera_panel_settings, item -> {
            startActivity(new Intent(this, CameraSettingActivity.class).putExtra(IPanelModel.EXTRA_CAMERA_UUID, mDevId));
            return true;
        });
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        mVideoState = findViewById(R.id.ll_video_state);
        mLoading = (Monindicator) findViewById(R.id.camera_loading_indicator);
        mVideoText = (TextView) findViewById(R.id.tv_video_state);
        mRetry = (Button) findViewById(R.id.btn_video_retry);
        mWifi = (TextView) findViewById(R.id.tv_wifi_signal);
        mRecordTime = (TextView) findViewById(R.id.tv_record_time);
        mPhoto = findViewById(R.id.ll_photo);
        mPhotoTip = (TextView) findViewById(R.id.tv_photo_tip);
        mMute = (LoadingItemView) findViewById(R.id.camera_mute);
        mMuteText = (TextView) findViewById(R.id.tv_mute);
        mClarity = (TextView) findViewById(R.id.tv_clarity);
        mUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        mBoard = (LinearLayout) findViewById(R.id.ll_control_board);
        mPtz = (NewUIPTZControlView) findViewById(R.id.camera_ptz);
        // One listener serves these six views, and onClick tells them apart by id.
        for (int id : new int[]{R.id.btn_video_retry, R.id.camera_mute, R.id.tv_clarity, R.id.tv_sleep, R.id.tv_tab_preview, R.id.tv_tab_playback}) {
            findViewById(id).setOnClickListener(this);
        }
        mPtz.setOnPTZTouchLisenter(this);

        mPresenter = new CameraPanelPresenter(this, mDevId, this);
        // The presenter may end the activity while it is built; returning here leaves mBoardModel
        // null.
        if (isFinishing()) {
            return;
        }
        setTitle(mPresenter.getDeviceName());
        // The sleep button shows only when the device supports sleep and isNotShare returns true.
        findViewById(R.id.tv_sleep).setVisibility(mPresenter.issupportSleep() && mPresenter.isNotShare() ? View.VISIBLE : View.GONE);
        mBoardModel = new ControlBoardModel(this, new SafeHandler(getMainLooper(), this), mDevId);
        // The mute control starts drawn as muted.
        muteView(ICameraP2P.MUTE);
        mVideoView.setCameraViewCallback(this);
        // Creating the view leads to onCreated, which hands the monitor to the presenter.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        showBoard();

        // The permissions are asked for once, on the first panel opened.
        SharedPreferences prefs = getSharedPreferences(Constants.SHARE_PREFERENCE_IPC_PERMISSION, MODE_PRIVATE);
        // The dialog shows only when a permission is missing and the flag was never set. The flag
        // is written before the dialog shows, so it is offered once, even if dismissed.
        if (!PermissionUtil.hasPermissions(this, PermissionUtil.PERMISSIONS) && !prefs.getBoolean(Constants.IS_SHOW_PERMISSION, false)) {
            prefs.edit().putBoolean(Constants.IS_SHOW_PERMISSION, true).apply();
            mPermissionDialog = PermissionDialog.getInstance(mDevId);
            mPermissionDialog.show(getSupportFragmentManager(), "permission");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A null board model means onCreate stopped early, so the presenter and video are not
        // resumed or paused.
        if (mBoardModel != null) {
            mPresenter.onResume();
            mVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        if (mBoardModel != null) {
            mPresenter.onPause();
            mVideoView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending record tick so it cannot run after destruction.
        mTimer.removeCallbacksAndMessages(null);
        if (mBoardModel != null) {
            mBoardModel.onDestroy();
        }
        // Checked because onCreate may not reach the presenter's construction.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionDialog != null) {
            // Lets the dialog re-check the permissions after the system answers.
            mPermissionDialog.permissionChecker();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_video_retry) {
            mPresenter.doRetry();
        } else if (id == R.id.camera_mute) {
            // The mute control shows a spinner until muteView replaces it with the new icon.
            mMute.showLoading();
            mPresenter.setMuteValue();
        } else if (id == R.id.tv_clarity) {
            // Clarity changes only when the presenter allows it.
            if (mPresenter.isClickClarity()) {
                mPresenter.setVideoClarity();
            }
        } else if (id == R.id.tv_sleep) {
            mPresenter.deviceSleepClick();
        } else if (id == R.id.tv_tab_preview || id == R.id.tv_tab_playback) {
            boolean playback = id == R.id.tv_tab_playback;
            // The tab changes only when it differs from the current one and checkRecordingAction
            // returns false. The pad is hidden, and an event is sent: stop play for playback,
            // start play for preview.
            if (playback != mPlayback && !mPresenter.checkRecordingAction()) {
                mPlayback = playback;
                mPtz.setVisibility(View.GONE);
                CameraEventSender.sendSuccessEvent(mDevId, CameraNotifyModel.ACTION.PREVIEW, playback
                        ? CameraNotifyModel.SUB_ACTION.CONTROLBORAD_STOP_PLAY : CameraNotifyModel.SUB_ACTION.CONTROLBORAD_START_PLAY);
                showBoard();
            }
        }
    }

    /** The control board's messages: its buttons' clicks and the camera state it follows. */
    @Override
    public boolean handleMessage(Message msg) {
        // Click messages open screens or go to the presenter or the board model; any other message
        // falls to default and redraws the board.
        switch (msg.what) {
            case ControlBoardModel.MSG_SHOW_PTZ:
                openCameraScreen(CameraCloudPlatformActivity.class);
                break;
            case ControlBoardModel.MSG_TALK_BACK_CLICK:
                mPresenter.talkBackClick();
                break;
            case ControlBoardModel.MSG_RECORD_CLICK:
                mPresenter.handleRecordClick();
                break;
            case ControlBoardModel.MSG_SNAP_CLICK:
                mPresenter.snapshotClick();
                break;
            case ControlBoardModel.MSG_BULB_CLICK:
                mBoardModel.operateBulb();
                break;
            case ControlBoardModel.MSG_SHOW_CALENDAR:
                openCameraScreen(CameraPlaybackActivity.class);
                break;
            case ControlBoardModel.MSG_GOTO_CLOUD:
                openCameraScreen(CameraCloudActivity.class);
                break;
            case ControlBoardModel.MSG_GOTO_MOTION_MONITOR_ACTIVITY:
                gotoActivity(CameraMessageCenterActivity.getCameraMoreMotionActivityIntent(mDevId, null, this));
                break;
            case ControlBoardModel.MSG_BULB_OPERATE_FAIL:
                ToastUtil.showToast(this, R.string.fail);
                break;
            default:
                showBoard();
                break;
        }
        return true;
    }

    private void openCameraScreen(Class<?> screen) {
        startActivity(new Intent(this, screen).putExtra(IPanelModel.EXTRA_CAMERA_UUID, mDevId));
    }

    /**
     * Colors the active tab, then rebuilds every board button from the current tab's list.
     */
    private void showBoard() {
        ((TextView) findViewById(R.id.tv_tab_preview)).setTextColor(getResources().getColor(mPlayback ? R.color.camera_panel_text : R.color.camera_func_on));
        ((TextView) findViewById(R.id.tv_tab_playback)).setTextColor(getResources().getColor(mPlayback ? R.color.camera_func_on : R.color.camera_panel_text));
        mBoard.removeAllViews();
        List<ControlFuncBean> funcs = mPlayback ? mBoardModel.getPlaybackFuncList() : mBoardModel.getPreviewFuncList();
        for (final ControlFuncBean func : funcs) {
            TextView button = new TextView(this);
            button.setText(func.getNameRes());
            button.setGravity(android.view.Gravity.CENTER);
            button.setPadding(0, 24, 0, 24);
            button.setSingleLine();
            button.setTextSize(13);
            button.setTextColor(getResources().getColor(R.color.camera_panel_text));
            // A button is enabled when its status is not UN_ENABLE, the live controls are on, and
            // either the other controls are on or its id is "record". While recording, that leaves
            // only the record button enabled.
            boolean enabled = func.getStatus() != ControlFuncBean.STATUS.UN_ENABLE && mControlsEnabled
                    && (mOthersEnabled || "record".equals(func.getId()));
            button.setEnabled(enabled);
            // A disabled button gets the disabled background; otherwise SELECT shows as on and
            // every other status as off.
            button.setBackgroundResource(!enabled ? R.drawable.camera_func_disabled
                    : func.getStatus() == ControlFuncBean.STATUS.SELECT ? R.drawable.camera_func_on : R.drawable.camera_func_off);
            button.setOnClickListener(v -> mBoardModel.onFuncClick(func.getId()));
            // Zero width with weight 1 gives each button an equal share of the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(4, 4, 4, 4);
            mBoard.addView(button, lp);
        }
    }

    // ---- the video view

    @Override
    public void onCreated(Object monitor) {
        mPresenter.generateMonitor(monitor);
    }

    @Override
    public void videoViewClick() {
        mPresenter.videoViewClick();
    }

    /**
     * Dragging on the video moves the camera just as the pad does, and lifting stops it.
     */
    @Override
    public void startCameraMove(PTZDirection direction) {
        mPresenter.setPointDirection(direction);
    }

    @Override
    public void onActionUP() {
        mPresenter.stopPTZ();
    }

    // ---- the PTZ pad

    @Override
    public void onLeft() {
        mPresenter.setPointDirection(PTZDirection.LEFT);
    }

    @Override
    public void onUp() {
        mPresenter.setPointDirection(PTZDirection.UP);
    }

    @Override
    public void onRight() {
        mPresenter.setPointDirection(PTZDirection.RIGHT);
    }

    @Override
    public void onDown() {
        mPresenter.setPointDirection(PTZDirection.DOWN);
    }

    @Override
    public void onTouchEventUp() {
        mPresenter.stopPTZ();
    }

    // ---- ICameraPanelView

    private void videoState(boolean loading, String text, int buttonRes) {
        mVideoState.setVisibility(View.VISIBLE);
        mLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        mVideoText.setText(text);
        mRetry.setVisibility(buttonRes == 0 ? View.GONE : View.VISIBLE);
        if (buttonRes != 0) {
            mRetry.setText(buttonRes);
        }
    }

    @Override
    public void showVideoLoading(int state, int textRes) {
        // State 1 shows the spinner with no button; any other state shows no spinner and a retry
        // button.
        videoState(state == 1, getString(textRes), state == 1 ? 0 : R.string.ipc_panel_monitor_retry);
    }

    @Override
    public void showCameraLiveUI() {
        mVideoState.setVisibility(View.GONE);
        // Hides the overlay and enables the controls, which also redraws the board.
        allControllerBtnEnableState(true);
    }

    @Override
    public void errorCameraLiveUI(int tipRes, int buttonRes) {
        videoState(false, getString(tipRes), buttonRes);
        allControllerBtnEnableState(false);
    }

    @Override
    public void errorMonitorUI(int tipRes, int buttonRes) {
        // A monitor error is shown just like a live error.
        errorCameraLiveUI(tipRes, buttonRes);
    }

    @Override
    public void noDeviceOnline() {
        // The offline message offers no button.
        videoState(false, getString(R.string.camera_panel_offline), 0);
        allControllerBtnEnableState(false);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        // Stored for showBoard, which reads it on every redraw.
        mControlsEnabled = enable;
        mMute.setEnabled(enable);
        mClarity.setEnabled(enable);
        showBoard();
    }

    @Override
    public void otherControllerBtnEableByRecordState(boolean enable) {
        mOthersEnabled = enable;
        showBoard();
    }

    @Override
    public void muteView(int mute) {
        mMute.showImageView();
        // ICameraP2P.MUTE shows the sound-off icon and text; any other value shows sound on.
        mMute.setImageResource(mute == ICameraP2P.MUTE ? R.drawable.camera_sound_off : R.drawable.camera_sound_on);
        mMuteText.setText(mute == ICameraP2P.MUTE ? R.string.camera_panel_sound_off : R.string.camera_panel_sound_on);
    }

    @Override
    public void changeBtTalkbackStatus(boolean talking, int callMode) {
        // Only redraws the board; the arguments are not used here.
        showBoard();
    }

    @Override
    public void changeCallmodeView(int callMode) {
        showBoard();
    }

    @Override
    public void stopSingleSpeakingWithOutMute() {
        showBoard();
    }

    @Override
    public void setClarityView(int clarity) {
        // HD shows the HD label; any other value shows SD.
        mClarity.setText(clarity == ICameraP2P.HD ? R.string.camera_panel_hd : R.string.camera_panel_sd);
    }

    @Override
    public void setClarityViewFail() {
    }

    @Override
    public void startSnapshot() {
        // Starting a snapshot hides the previous photo.
        dissmissPhoto();
    }

    @Override
    public void startVideoSnapshot() {
        dissmissPhoto();
    }

    @Override
    public void showPhoto(String path, String tip) {
        ((ImageView) findViewById(R.id.iv_photo)).setImageBitmap(Constants.getImage(path));
        mPhotoTip.setText(tip);
        mPhoto.setVisibility(View.VISIBLE);
        // Any pending dismiss is cancelled before a new one is scheduled for 3000 ms, so each new
        // photo stays on screen for the full three seconds.
        mPresenter.dismissPhotoHandle();
        mPresenter.dismissPhotoDelay(3000);
    }

    @Override
    public void dissmissPhoto() {
        mPhoto.setVisibility(View.GONE);
    }

    @Override
    public void startRecordRefresh() {
        // The clock starts from zero. Any queued tick is removed before posting, so only one chain
        // runs, and the first second is added after 1000 ms.
        mRecordCounter.reset();
        mRecordTime.setText(mRecordCounter.getTime());
        mRecordTime.setVisibility(View.VISIBLE);
        mTimer.removeCallbacks(mRecordTick);
        mTimer.postDelayed(mRecordTick, 1000);
    }

    @Override
    public void stopRecordRefresh() {
        mTimer.removeCallbacks(mRecordTick);
        mRecordTime.setVisibility(View.GONE);
    }

    @Override
    public void updateWifiSignal(String signal) {
        // A null signal clears the text.
        mWifi.setText(signal == null ? "" : getString(R.string.camera_panel_wifi, signal));
    }

    @Override
    public void updateTitle(String name) {
        setTitle(name);
    }

    @Override
    public void versionCheckSuccCallback(String version, UpgradeInfoBean upgradeInfoBean) {
        mUpgrade.setText(getString(R.string.camera_panel_upgrade, version));
        mUpgrade.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAddPointView(String path) {
        // A newly added point's picture reuses the photo box with an empty tip.
        showPhoto(path, "");
    }

    @Override
    public void showToast(int textRes, int type) {
        // The type is not used; every toast looks the same.
        ToastUtil.showToast(this, textRes);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // Landscape hides the board and the operator row.
        int visibility = isPortrait ? View.VISIBLE : View.GONE;
        mBoard.setVisibility(visibility);
        findViewById(R.id.ll_operator).setVisibility(visibility);
        // landscape is the full screen: the video's frame, with the PTZ pad over it, fills it
        View video = findViewById(R.id.fl_camera_video);
        video.getLayoutParams().height = isPortrait ? getResources().getDimensionPixelSize(R.dimen.camera_panel_video_height) : ViewGroup.LayoutParams.MATCH_PARENT;
        video.requestLayout();
    }

    @Override
    public void screenToolBarShow(boolean show) {
        mToolBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void screenFullPtzShow(boolean show) {
        mPtz.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        // The operator controls count as visible whenever the toolbar is.
        return mToolBar.getVisibility() == View.VISIBLE;
    }
}
