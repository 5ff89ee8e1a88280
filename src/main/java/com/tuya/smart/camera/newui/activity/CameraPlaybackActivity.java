/*
 * Hosts the SD-card playback screen: user input (video taps, buttons, the day label, seeks on the
 * time line) goes to a CameraPlaybackPanelPresenter, and the presenter calls back through the
 * ICameraPlaybackView methods below to update labels, buttons, the time line and the message and
 * photo overlays. The presenter is created after bindViews, so every view field exists before any
 * callback can arrive. The day's recordings are shared between updateTimerRuler, which sets them,
 * and the seek listener, which looks up the piece to play in them. Each lifecycle step and
 * configuration change is forwarded to the presenter.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.newui.presenter.CameraPlaybackPanelPresenter;
import com.tuya.smart.camera.newui.view.ICameraPlaybackView;
import com.tuya.smart.camera.widget.TimeLineView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ToastUtil;

/**
 * SD-card playback: the day's recordings on a time line (tap to play from a time), the day picked
 * in a month calendar that marks the days with recordings, play and pause, sound, snapshot and
 * recording to the phone.
 */
public class CameraPlaybackActivity extends BaseCameraActivity implements ICameraPlaybackView {

    /**
     * Delay handed to the presenter's dismissPhotoDelay each time showPhoto puts a snapshot on
     * screen.
     */
    private static final long PHOTO_SHOW_TIME = 3000;

    protected TuyaCameraView mVideoView;
    protected TextView tvLoading;
    protected Button btnRetry;
    protected View llPhoto;
    protected ImageView ivPhoto;
    protected TextView tvPhotoTip;
    protected View llControls;
    protected TextView tvDay;
    protected TextView tvTime;
    protected TimeLineView mTimeLine;
    protected Button btnPlay;
    protected Button btnMute;
    protected Button btnSnapshot;
    protected Button btnRecord;
    private CameraPlaybackPanelPresenter mPresenter;
    /**
     * The day's recordings in time-line order; updateTimerRuler replaces the list and
     * clearTimeViewPieceData empties it, so until the first ruler update a seek finds no piece and
     * does nothing.
     */
    private List<TimePieceBean> mPieces = new ArrayList<>();

    @Override
    protected String getPageName() {
        return "CameraPlaybackActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_playback);
        setTitle(getString(R.string.camera_panel_playback));
        setDisplayHomeAsUpEnabled();
        // Must run before the presenter and listeners are set up, since both use the view fields.
        bindViews();
        // The activity is passed twice: as the context and as the view the presenter reports to.
        mPresenter = new CameraPlaybackPanelPresenter(this, mDevId, this);
        mVideoView.setCameraViewCallback(new TuyaCameraView.CreateVideoViewCallback() {
            @Override
            public void onCreated(Object monitor) {
                // The monitor object the view created is handed to the presenter, which drives
                // playback on it.
                mPresenter.generateMonitor(monitor);
            }

            @Override
            public void videoViewClick() {
                mPresenter.videoViewClick();
            }

            // Pan-tilt gestures and their release do nothing on the playback screen.
            @Override
            public void startCameraMove(PTZDirection direction) {
            }

            @Override
            public void onActionUP() {
            }
        });
        // The callback is set first so that onCreated reaches the presenter.
        mVideoView.createVideoView(mPresenter.getSdkProvider());
        tvDay.setOnClickListener(v -> mPresenter.calendManagerShow());
        btnRetry.setOnClickListener(v -> mPresenter.doRetry());
        btnPlay.setOnClickListener(v -> mPresenter.cameraPlaybackPauseOrResume());
        btnMute.setOnClickListener(v -> mPresenter.setMuteValue());
        btnSnapshot.setOnClickListener(v -> mPresenter.snapshotClick());
        btnRecord.setOnClickListener(v -> mPresenter.handleRecordClick());
        // The time line reports a position in seconds; when no recording ends at or after it, the
        // seek is dropped.
        mTimeLine.setOnSeekListener(second -> {
            TimePieceBean piece = pieceAt(second);
            if (piece != null) {
                mPresenter.backVideoSeek(piece);
            }
        });
        // Starts on today's date; Locale.US keeps the digits ASCII, whatever the phone's language.
        tvDay.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
        // Controls stay off until the presenter calls showCameraPlaybackUI, but the day label is
        // switched back on so another day can still be picked.
        allControllerBtnEnableState(false);
        tvDay.setEnabled(true);
    }

    protected void bindViews() {
        mVideoView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        tvLoading = (TextView) findViewById(R.id.tv_loading);
        btnRetry = (Button) findViewById(R.id.btn_retry);
        llPhoto = findViewById(R.id.ll_photo);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        tvPhotoTip = (TextView) findViewById(R.id.tv_photo_tip);
        llControls = findViewById(R.id.ll_controls);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvTime = (TextView) findViewById(R.id.tv_time);
        mTimeLine = (TimeLineView) findViewById(R.id.time_line);
        btnPlay = (Button) findViewById(R.id.btn_play);
        btnMute = (Button) findViewById(R.id.btn_mute);
        btnSnapshot = (Button) findViewById(R.id.btn_snapshot);
        btnRecord = (Button) findViewById(R.id.btn_record);
    }

    /**
     * The piece playing at second (from that second on), else the next piece from its start.
     */
    private TimePieceBean pieceAt(int second) {
        // Scans in list order and takes the first piece that has not ended by the given second;
        // with pieces 100–200 and 300–400, second 150 plays the first from 150, 250 plays the
        // second from its start at 300, and 450 returns null.
        for (TimePieceBean piece : mPieces) {
            if (second <= piece.getEndTime()) {
                // Sets the start position on the shared piece itself before it goes to the
                // presenter.
                piece.setPlayTime(Math.max(second, piece.getStartTime()));
                return piece;
            }
        }
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        // The presenter is paused before the activity itself, and destroyed before it in onDestroy
        // as well.
        mPresenter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mPresenter.onConfigurationChanged(newConfig);
    }

    /**
     * A button resource of 0 hides the retry button; color is an ARGB int.
     */
    protected void showMessage(int tipResId, int buttonResId, int color) {
        tvLoading.setVisibility(View.VISIBLE);
        tvLoading.setText(tipResId);
        tvLoading.setTextColor(color);
        btnRetry.setVisibility(buttonResId == 0 ? View.GONE : View.VISIBLE);
        if (buttonResId != 0) {
            btnRetry.setText(buttonResId);
        }
    }

    @Override
    public void updateDayText(String day) {
        tvDay.setText(day);
    }

    /**
     * States: 1 loading, 3 failed, 4 a notice.
     */
    @Override
    public void showVideoLoading(int state, int tipResId) {
        // State 3 gets a retry button and red text; every other state gets white text and no
        // button.
        showMessage(tipResId, state == 3 ? R.string.ipc_panel_monitor_retry : 0, state == 3 ? 0xFFFF6666 : 0xFFFFFFFF);
    }

    @Override
    public boolean isScreenOperatorVisible() {
        return llControls.getVisibility() == View.VISIBLE;
    }

    @Override
    public void screenToolBarShow(boolean show) {
        llControls.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(int tipResId, int state) {
        // The state argument plays no part; every toast looks the same.
        ToastUtil.showToast(this, tipResId);
    }

    @Override
    public void errorCameraPlaybackUI(int tipResId, int buttonResId) {
        showMessage(tipResId, buttonResId, 0xFFFF6666);
    }

    @Override
    public void errorCameraPlaybackUI(int tipResId) {
        showMessage(tipResId, R.string.ipc_panel_monitor_retry, 0xFFFF6666);
    }

    @Override
    public void allControllerBtnEnableState(boolean enable) {
        btnPlay.setEnabled(enable);
        btnMute.setEnabled(enable);
        btnSnapshot.setEnabled(enable);
        btnRecord.setEnabled(enable);
        // Also switches the day label, so disabling the controls blocks day selection too.
        tvDay.setEnabled(enable);
    }

    @Override
    public void errorBySdcardCameraPlaybackUI(int tipResId) {
        showMessage(tipResId, 0, 0xFFFFD27F);
    }

    @Override
    public void errorByNoSdcardCameraPlaybackUI() {
        showMessage(R.string.camera_playback_no_sdcard, 0, 0xFFFFD27F);
        // After a missing-card notice every control, including the day picker, is disabled.
        allControllerBtnEnableState(false);
    }

    @Override
    public void showFormatSDCardDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.point_out),
                getString(R.string.camera_playback_format_ask), getString(R.string.camera_playback_format), null,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Only a confirm starts formatting; cancel leaves the card alone.
                        mPresenter.formatSDcard();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void noDeviceOnline() {
        showMessage(R.string.camera_panel_offline, 0, 0xFFFF6666);
        allControllerBtnEnableState(false);
    }

    @Override
    public void screenViewConfigurationChanged(boolean isPortrait) {
        // Whatever the orientation, the controls are shown again.
        screenToolBarShow(true);
    }

    @Override
    public void dissmissPhoto() {
        llPhoto.setVisibility(View.GONE);
    }

    @Override
    public void clearTimeViewPieceData() {
        // A new list is assigned instead of clearing, because mPieces may be the same list object
        // the presenter passed to updateTimerRuler.
        mPieces = new ArrayList<>();
        mTimeLine.clear();
    }

    @Override
    public void startSnapshot() {
    }

    @Override
    public void updatePlayUIStatus(boolean playing) {
        // The button text follows the state: "pause" while playing, "play" otherwise.
        btnPlay.setText(playing ? R.string.camera_pause : R.string.camera_play);
    }

    @Override
    public void hideLoading() {
        tvLoading.setVisibility(View.GONE);
        btnRetry.setVisibility(View.GONE);
    }

    @Override
    public void showCameraPlaybackUI() {
        hideLoading();
        allControllerBtnEnableState(true);
    }

    @Override
    public void updateTimerRuler(List<TimePieceBean> pieces, long startTimeInMillisecond) {
        // Keeps the presenter's list itself; later seeks search this list.
        mPieces = pieces;
        mTimeLine.setPieces(pieces);
        setCurrentTimeInMillisecond(startTimeInMillisecond);
    }

    @Override
    public void otherControllerBtnEableLiveState(boolean enable) {
        // Mute and record are not touched, unlike allControllerBtnEnableState.
        btnPlay.setEnabled(enable);
        btnSnapshot.setEnabled(enable);
        tvDay.setEnabled(enable);
    }

    @Override
    public void setCurrentTimeInMillisecond(long millisecond) {
        // The time line works in whole seconds (e.g. 1 500 ms becomes 1); the label is formatted
        // in the phone's default time zone.
        mTimeLine.setCurrentTime(millisecond / 1000);
        tvTime.setText(new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millisecond)));
    }

    @Override
    public void stopRecordRefresh() {
        btnRecord.setText(R.string.ipc_panel_button_record);
    }

    @Override
    public void startRecordRefresh() {
        btnRecord.setText(R.string.camera_record_stop);
    }

    @Override
    public void startVideoSnapshot() {
    }

    @Override
    public void showPhoto(String path, String tip) {
        ivPhoto.setImageBitmap(Constants.getImage(path));
        tvPhotoTip.setText(tip);
        llPhoto.setVisibility(View.VISIBLE);
        // The presenter's dismissPhotoHandle runs before a new dismissal is scheduled, so each
        // snapshot gets the full display time.
        mPresenter.dismissPhotoHandle();
        mPresenter.dismissPhotoDelay(PHOTO_SHOW_TIME);
    }

    @Override
    public void muteView(int mute) {
        // Shows the current state: while muted the label reads "sound off".
        btnMute.setText(mute == ICameraP2P.MUTE ? R.string.camera_panel_sound_off : R.string.camera_panel_sound_on);
    }
}
