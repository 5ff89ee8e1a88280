/*
 * Drives one cloud-playback screen from a single main-thread handler that both models post to.
 * onCreate builds the views with the controls disabled and asks the service model for the service
 * state. Only a usable state creates the playback model and its video view; the day list that
 * follows picks the last day and asks for that day's pieces and event ranges. A config message
 * starts playback, and a successful start enables the controls. After that, progress, pause, mute,
 * snapshot and record messages update the buttons, the time line and the photo preview.
 */
package com.tuya.smart.camera.newui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.model.CameraCloudModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.camera.widget.TimeLineView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;
import unnamed.PermissionUtil;
import unnamed.ToastUtil;

/**
 * Cloud-storage playback. The service is checked first: without a bought, running service only
 * its state and the purchase page are offered. With one: the days with cloud recordings (the
 * last one chosen), the day's pieces and event ranges on the time line (tap to play from a time),
 * play and pause, sound, snapshot and recording to the phone.
 */
public class CameraCloudActivity extends BaseCameraActivity implements Handler.Callback {

    /**
     * Milliseconds that the saved photo or clip preview stays on screen before MSG_DISMISS_PHOTO
     * hides it.
     */
    private static final long PHOTO_SHOW_TIME = 3000;

    /**
     * Built on the main looper with this activity as its callback, so every model result arrives
     * in handleMessage on the UI thread.
     */
    private SafeHandler mHandler;
    private CloudPlatformModel mServiceModel;
    private CameraCloudModel mCloudModel;
    private TuyaCameraView mVideoView;
    private TextView tvLoading;
    private Button btnRetry;
    private View llPhoto;
    private ImageView ivPhoto;
    private TextView tvPhotoTip;
    private TextView tvDay;
    private TextView tvTime;
    private TimeLineView mTimeLine;
    private Button btnPlay;
    private Button btnMute;
    private Button btnSnapshot;
    private Button btnRecord;

    @Override
    protected String getPageName() {
        return "CameraCloudActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_playback);
        setTitle(getString(R.string.camera_cloud_title));
        setDisplayHomeAsUpEnabled();
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        llPhoto = findViewById(R.id.ll_photo);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvPhotoTip = (TextView) findViewById(R.id.tv_photo_tip);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mTimeLine = (TimeLineView) findViewById(R.id.time_line);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnMute = (Button) findViewById(R.id.btn_mute);
        btnSnapshot = (Button) findViewById(R.id.btn_snapshot);
        btnRecord = (Button) findViewById(R.id.btn_record);
        // The controls start disabled and are enabled only when a play succeeds. Their listeners
        // use mCloudModel, which is still null at this point.
        enableControls(false);
        mHandler = new SafeHandler(Looper.getMainLooper(), this);
        mServiceModel = new CloudPlatformModel(this, mDevId, mHandler);
        // A zero button resource hides the retry button while the state loads.
        showMessage(R.string.camera_cloud_loading, 0);
        mServiceModel.getCloudServiced();
        // handleService shows this same button with the buy label, so a tap here is also the
        // purchase action.
        btnRetry.setOnClickListener(v -> mServiceModel.getCloudStorageUrl());
        tvDay.setOnClickListener(v -> chooseDay());
        mTimeLine.setOnSeekListener(second -> mCloudModel.playCloudDataWithStartTime(second, -1, false));
        btnPlay.setOnClickListener(v -> {
            // Any state other than paused makes this tap a pause.
            if (mCloudModel.getPlayState() == IPanelModel.STATE_PAUSED) {
                mCloudModel.resumePlayCloudVideo();
            } else {
                mCloudModel.pausePlayCloudVideo(true);
            }
        });
        btnMute.setOnClickListener(v -> mCloudModel.setMuteValue());
        btnSnapshot.setOnClickListener(v -> {
            // Snapshots and recordings are written to the phone, so both first need the storage
            // permission.
            if (storageAllowed()) {
                mCloudModel.snapshot();
            }
        });
        btnRecord.setOnClickListener(v -> {
            if (!storageAllowed()) {
                return;
            }
            if (mCloudModel.isRecording()) {
                mCloudModel.stopCloudRecordLocalMP4();
            } else {
                mCloudModel.startCloudRecordLocalMP4();
            }
        });
    }

    private boolean storageAllowed() {
        return PermissionUtil.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, R.string.pps_open_storage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCloudModel != null) {
            mCloudModel.onResume();
        }
    }

    @Override
    protected void onPause() {
        // mCloudModel stays null until a usable service is confirmed, so before that nothing here
        // runs.
        if (mCloudModel != null) {
            // Stopping an active recording first ends it when the screen is left. Its saved
            // message can still reach the handler, which is only cleared in onDestroy.
            if (mCloudModel.isRecording()) {
                mCloudModel.stopCloudRecordLocalMP4();
            }
            mCloudModel.pausePlayCloudVideo(false);
            mCloudModel.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages first keeps handleMessage from touching views or models once
        // teardown has started.
        mHandler.removeCallbacksAndMessages(null);
        if (mCloudModel != null) {
            mCloudModel.stopPlayCloudVideo();
            mCloudModel.onDestroy();
        }
        // mServiceModel always exists from onCreate, unlike mCloudModel, so it needs no null
        // check.
        mServiceModel.onDestroyBusiness();
        mServiceModel.onDestroy();
        super.onDestroy();
    }

    private void showMessage(int tipResId, int buttonResId) {
        tvLoading.setVisibility(View.VISIBLE);
        tvLoading.setText(tipResId);
        // A zero button resource hides the button; any other value shows it with that label.
        btnRetry.setVisibility(buttonResId == 0 ? View.GONE : View.VISIBLE);
        if (buttonResId != 0) {
            btnRetry.setText(buttonResId);
        }
    }

    private void enableControls(boolean enable) {
        btnPlay.setEnabled(enable);
        btnMute.setEnabled(enable);
        btnSnapshot.setEnabled(enable);
        btnRecord.setEnabled(enable);
    }

    private void chooseDay() {
        if (mCloudModel == null) {
            return;
        }
        final List<CloudDayBean> days = mCloudModel.getCloudStorageDays();
        // The labels follow the model's day order, so the picked index maps straight back to the
        // same day.
        String[] names = new String[days.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = days.get(i).getUploadDay();
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> selectDay(days.get(which))).show();
    }

    private void selectDay(CloudDayBean day) {
        // The day is set on the model first. Then the label, the time line and the loading tip are
        // reset before both requests for that day go out.
        mCloudModel.setCurrentCloudBean(day);
        tvDay.setText(day.getUploadDay());
        mTimeLine.clear();
        showMessage(R.string.camera_cloud_loading, 0);
        // Pieces and event ranges are asked for separately. Each answer arrives as its own message
        // and fills the time line on its own.
        mCloudModel.getTimeLineInfo(String.valueOf(day.getCurrentStartDayTime()), String.valueOf(day.getCurrentDayEndTime()));
        mCloudModel.getTimeRange(day);
    }

    /**
     * The service state from the cache manager: 10002 and 10003 let the recordings be read; the
     * others show their message and the purchase page.
     */
    private void handleService(int code) {
        if (code != CameraCloudCacheManager.SERVED_CREATE && code != CameraCloudCacheManager.SERVED_RUNNING) {
            showMessage(code == CameraCloudCacheManager.SERVED_EXPIRE ? R.string.camera_cloud_expired
                    : R.string.camera_cloud_not_bought, R.string.camera_cloud_buy);
            return;
        }
        // Only the first usable state builds the playback model; a repeated state message leaves
        // it as it is.
        if (mCloudModel == null) {
            mCloudModel = new CameraCloudModel(this, mDevId, mHandler);
            mVideoView.setCameraViewCallback(new TuyaCameraView.CreateVideoViewCallback() {
                @Override
                public void onCreated(Object monitor) {
                    // The model gets the view's monitor only once the view has created it.
                    mCloudModel.generateMonitor(monitor);
                }

                @Override
                public void videoViewClick() {
                }

                @Override
                public void startCameraMove(PTZDirection direction) {
                }

                @Override
                public void onActionUP() {
                }
            });
            mVideoView.createVideoView(mCloudModel.getSdkProvider());
            // The screen's onResume may already have run while mCloudModel was still null, so the
            // model is resumed here directly.
            mCloudModel.onResume();
        }
    }

    private void handleDays() {
        List<CloudDayBean> days = mCloudModel.getCloudStorageDays();
        // An empty list leaves the controls disabled and shows the no-data tip.
        if (days.isEmpty()) {
            showMessage(R.string.camera_cloud_no_data, 0);
        } else {
            // The last day in the list is picked; for example, five days give index 4.
            selectDay(days.get(days.size() - 1));
        }
    }

    private void gotoPurchase(String url) {
        String uuid = mServiceModel.getUUID();
        // The same uuid fills both instanceId and deviceId. The language is the phone's, and the
        // home id comes from the current home.
        HybridPageLauncher.launch(this, url + "?instanceId=" + uuid + "&deviceId=" + uuid + "&lang="
                + Locale.getDefault().getLanguage() + "&serveType=cloud_storage&homeId="
                + GroupInfoHolder.getInstance().getCurrentHomeId());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both codes carry the service state as an int in obj.
            case 2071:
            case 2086:
                handleService((int) msg.obj);
                break;
            case 2092:
                gotoPurchase((String) msg.obj);
                break;
            // Either message means the day list is ready, so both go through handleDays.
            case IPanelModel.MSG_CLOUD_DAY_LIST:
            case IPanelModel.MSG_CAMERA_CLOUD_INIT:
                handleDays();
                break;
            // what 0 shows the load-failed tip with no button.
            case 0:
                showMessage(R.string.camera_cloud_load_failed, 0);
                break;
            case IPanelModel.MSG_CLOUD_TIME_LINE_LIST:
                // arg1 0 means success. A failed piece list is shown as no data, while a failed
                // range list changes nothing.
                if (msg.arg1 == 0) {
                    mTimeLine.setPieces(mCloudModel.getmTimePieceList());
                } else {
                    showMessage(R.string.camera_cloud_no_data, 0);
                }
                break;
            case IPanelModel.MSG_CLOUD_TIME_RANG_LIST:
                if (msg.arg1 == 0) {
                    mTimeLine.setRanges(mCloudModel.getmTimeRangeList());
                }
                break;
            case IPanelModel.MSG_CLOUD_CONFIG_DATA:
                // Playback begins here, not when the day is picked.
                mCloudModel.playCloudDataWithStartTime(-1, -1, false);
                break;
            case IPanelModel.MSG_CLOUD_PLAY:
                if (msg.arg1 == 0) {
                    tvLoading.setVisibility(View.GONE);
                    enableControls(true);
                    btnPlay.setText(R.string.camera_pause);
                    // Asked after each successful start so the sound button matches the player.
                    // The answer comes back as MSG_MUTE.
                    mCloudModel.getMuteValue();
                } else {
                    showMessage(R.string.camera_cloud_play_failed, 0);
                }
                break;
            case IPanelModel.MSG_CLOUD_PLAY_STOP:
                showMessage(R.string.ipc_video_end, 0);
                btnPlay.setText(R.string.camera_play);
                break;
            case IPanelModel.MSG_CLOUD_VIDEO_INFO:
                // nTimeStamp is in seconds and is multiplied to milliseconds for Date; for
                // example, 3600 becomes 3600000. The formatter uses the phone's default time zone.
                long second = ((TuyaVideoFrameInfo) msg.obj).nTimeStamp;
                mTimeLine.setCurrentTime(second);
                tvTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(second * 1000)));
                break;
            case IPanelModel.MSG_CLOUD_PAUSE:
                btnPlay.setText(R.string.camera_play);
                break;
            case IPanelModel.MSG_CLOUD_RESUME:
                btnPlay.setText(R.string.camera_pause);
                break;
            case IPanelModel.MSG_MUTE:
                if (msg.arg1 == 0) {
                    // obj holds the mute value: MUTE shows the sound-off label, and any other
                    // value shows sound on.
                    btnMute.setText((int) msg.obj == ICameraP2P.MUTE ? R.string.camera_panel_sound_off : R.string.camera_panel_sound_on);
                }
                break;
            case IPanelModel.MSG_SCREENSHOT:
            case IPanelModel.MSG_VIDEO_RECORD_OVER:
                // Reset for both messages, so any finished or failed recording, and any snapshot
                // result, leaves the record label.
                btnRecord.setText(R.string.ipc_panel_button_record);
                if (msg.arg1 == 0) {
                    // obj is the saved file's path, which the preview loads.
                    showPhoto((String) msg.obj, msg.what == IPanelModel.MSG_SCREENSHOT ? R.string.ipc_screenshot_saved_tips_android
                            : R.string.ipc_video_saved_tips_android);
                } else {
                    ToastUtil.showToast(this, R.string.fail);
                }
                break;
            case IPanelModel.MSG_VIDEO_RECORD_BEGIN:
                btnRecord.setText(R.string.camera_record_stop);
                break;
            case IPanelModel.MSG_VIDEO_RECORD_FAIL:
                ToastUtil.showToast(this, R.string.ipc_errmsg_record_failed);
                break;
            case IPanelModel.MSG_DISMISS_PHOTO:
                llPhoto.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning true for every what, unknown ones included, marks the message as handled.
        return true;
    }

    private void showPhoto(String path, int tipResId) {
        ivPhoto.setImageBitmap(Constants.getImage(path));
        tvPhotoTip.setText(tipResId);
        llPhoto.setVisibility(View.VISIBLE);
        // Removing a pending dismiss restarts the 3 s timer, so back-to-back saves each get the
        // full time.
        mHandler.removeMessages(IPanelModel.MSG_DISMISS_PHOTO);
        mHandler.sendEmptyMessageDelayed(IPanelModel.MSG_DISMISS_PHOTO, PHOTO_SHOW_TIME);
    }
}
