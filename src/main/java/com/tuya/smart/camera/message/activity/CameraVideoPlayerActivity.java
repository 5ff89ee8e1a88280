/*
 * Plays one recorded camera video whose URL, encryption key and duration arrive as intent extras,
 * with playback driven by a CameraVideoPlayerPresenter. onCreate inflates the layout, reads the
 * extras and builds the presenter, then registers this activity as the controller bar's media
 * control and the camera view's creation callback. The rendering view reaches the presenter
 * through generateMonitor, both in onCreated and again on every onResume. The presenter is handed
 * this activity as its view, so updatePlayStateView, updatePlayProgress, startPlay and finishPlay
 * are how playback state flows back into the loading image, stop icon and controller bar.
 * Orientation is toggled on request and the layout is rebuilt in onConfigurationChanged.
 */
package com.tuya.smart.camera.message.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.message.presenter.CameraVideoPlayerPresenter;
import com.tuya.smart.camera.message.videoplayer.VideoPlayerController;
import com.tuya.smart.camera.message.view.ICameraVideoPlayView;
import com.tuya.smart.camera.utils.StatusBarCompat;
import com.tuya.smart.cmera.uiview.loading.LoadingImageView;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class CameraVideoPlayerActivity extends BaseCameraActivity implements TuyaCameraView.CreateVideoViewCallback
        , VideoPlayerController.MediaControlImpl, ICameraVideoPlayView {

    private TuyaCameraView tuyaCameraView;
    private ImageView closeIv;
    private LoadingImageView loadingImageView;
    private ImageView cameraStopIv;
    private VideoPlayerController controllerView;
    private String playUrl;
    /**
     * Seeded from the intent (6 when the extra is absent) and then overwritten by each frame's
     * nDuration in updatePlayProgress; it feeds the progress text after a seek.
     */
    private int playDuration;
    private CameraVideoPlayerPresenter playerPresenter;
    private String encryptKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, otherwise Android throws when
        // the feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.camera_video_player);
        initView();
        // initData must run before initListener, because the close handler and the view-creation
        // callback both use playerPresenter.
        initData();
        initListener();
    }

    private void initView() {
        StatusBarCompat.setStatusBarColor(this, 0xff161823);
        closeIv = (ImageView) findViewById(R.id.close_iv);
        tuyaCameraView = (TuyaCameraView) findViewById(R.id.camera_video_view);
        controllerView = (VideoPlayerController) findViewById(R.id.video_player_controller);
        loadingImageView = (LoadingImageView) findViewById(R.id.camera_loading_img);
        cameraStopIv = (ImageView) findViewById(R.id.camera_stop_img);
    }

    private void initData() {
        playUrl = getIntent().getStringExtra("playUrl");
        encryptKey = getIntent().getStringExtra("encryptKey");
        playDuration = getIntent().getIntExtra("playDuration", 6);
        playerPresenter = new CameraVideoPlayerPresenter(this, mDevId, this);
    }

    private void initListener() {
        controllerView.setMediaControl(this);
        tuyaCameraView.setCameraViewCallback(this);
        // The view this creates is delivered to onCreated, which is registered one line above, so
        // the callback order matters.
        tuyaCameraView.createVideoView(CameraSdkProvider.TUYA);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close sequence: mark the bar paused, stop and release the presenter, drop back
                // to portrait if landscape was requested, then finish.
                controllerView.setPlayState(VideoPlayerController.PlayState.PAUSE);
                playerPresenter.videoStop();
                playerPresenter.onDestroy();
                resetPageToPortrait();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        playerPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreated(Object p2pView) {
        // The created view is cast to IRegistorIOTCListener; a view of any other type would throw
        // ClassCastException here.
        playerPresenter.generateMonitor((IRegistorIOTCListener) p2pView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the presenter reports the clip has ended, playback restarts from second 0 with the
        // loading indicator; otherwise a paused clip is resumed.
        if (playerPresenter.isPlayEnd()) {
            startPlay();
        } else {
            playerPresenter.videoResume();
        }

        // The current rendering view is registered with the presenter again on every resume, not
        // only when it is first created.
        playerPresenter.generateMonitor((IRegistorIOTCListener) tuyaCameraView.createdView());
        tuyaCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tuyaCameraView.onPause();
        // Only pauses when actually playing, so an ended or already paused clip is left as is.
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        }
    }

    @Override
    public void videoViewClick() {
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        } else {
            if (playerPresenter.isPlayEnd()) {
                startPlay();
            } else {
                playerPresenter.videoResume();
            }
        }
    }

    @Override
    public void onPlayTurn() {
        if (playerPresenter.isPlaying()) {
            playerPresenter.videoPause();
        } else {
            if (playerPresenter.isPlayEnd()) {
                startPlay();
            } else {
                playerPresenter.videoResume();
            }
        }
    }

    @Override
    public void onPageTurn() {
        // Decides by the requested orientation rather than the current one; the resulting
        // configuration change is handled in onConfigurationChanged.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            controllerView.setPageType(VideoPlayerController.PageType.SHRINK);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            controllerView.setPageType(VideoPlayerController.PageType.EXPAND);
        }
    }

    @Override
    public void onProgressTurn(VideoPlayerController.ProgressState progressState, int progress) {
        L.e("TYCloudVideoPlayer--", "onProgressTurn：" + progress);
        // START pauses playback and shows the loading state while the user drags. STOP converts
        // progress to whole seconds and replays from there, e.g. progress 65400 gives
        // seekToSeconds 65.
        if (progressState.equals(VideoPlayerController.ProgressState.START)) {
            if (playerPresenter.isPlaying()) {
                playerPresenter.videoPause();
            }
            loadingImageView.setState(1, getString(R.string.ipc_status_stream));
        } else if (progressState.equals(VideoPlayerController.ProgressState.STOP)) {
            int seekToSeconds = progress / 1000;
            playerPresenter.videoPlay(playUrl, seekToSeconds, encryptKey);
            controllerView.setPlayProgressTxt(progress, playDuration);
            controllerView.setPlayState(VideoPlayerController.PlayState.PLAY);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the close button's handler so the stop-and-release sequence is shared.
        closeIv.performClick();
    }

    /**
     * Camera movement and touch-release callbacks are not acted on in this player.
     */
    @Override
    public void startCameraMove(PTZDirection ptzDirection) {

    }

    @Override
    public void onActionUP() {
    }

    @Override
    public void initSystemBarColor() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape: video and loading views fill the parent, and the 44dp controller bar overlays
        // the bottom; a BELOW anchor of 0 clears the portrait rule placing it under the video.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).setFitsSystemWindows(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = 0;
            tuyaCameraView.setLayoutParams(layoutParams);
            loadingImageView.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) controllerView.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams2.addRule(RelativeLayout.BELOW, 0);
            layoutParams2.height = DensityUtils.dip2px(this, 44);
            controllerView.setLayoutParams(layoutParams2);
            controllerView.setBackground(getResources().getColor(R.color.black30));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Portrait: the video is full screen width at a 16:9 height with integer division,
            // e.g. width 1080 gives 1080 * 9 / 16 = 607.
            int width = ScreenUtils.getScreenWidth(this);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tuyaCameraView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width * 9 / 16;
            layoutParams.topMargin = 0;
            tuyaCameraView.setLayoutParams(layoutParams);
            loadingImageView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) controllerView.getLayoutParams();
            // In portrait the controller sits below the video container rather than overlaying it;
            // an anchor of 0 clears the landscape rule that held it to the bottom.
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams2.addRule(RelativeLayout.BELOW, R.id.camera_video_rl);
            layoutParams2.height = DensityUtils.dip2px(this, 44);
            controllerView.setLayoutParams(layoutParams2);
            controllerView.setBackground(getResources().getColor(R.color.BC_2));
        }
        // Forces a new layout pass so the replaced LayoutParams take effect right away.
        tuyaCameraView.requestLayout();
    }

    private void resetPageToPortrait() {
        // Does nothing unless landscape was requested, so closing in portrait leaves orientation
        // untouched.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            controllerView.setPageType(VideoPlayerController.PageType.SHRINK);
        }
    }

    @Override
    public void updatePlayStateView(VideoPlayerController.PlayState playState) {
        // Only PLAY changes the loading view; the stop icon is visible only while paused.
        if (playState == VideoPlayerController.PlayState.PLAY) {
            loadingImageView.setState(2, null);
        }
        controllerView.setPlayState(playState);
        cameraStopIv.setVisibility(playState == VideoPlayerController.PlayState.PAUSE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void startPlay() {
        // Always starts from second 0, showing the loading state until the presenter reports PLAY.
        loadingImageView.setState(1, getString(R.string.ipc_status_stream));
        playerPresenter.videoPlay(playUrl, 0, encryptKey);
    }

    @Override
    public void updatePlayProgress(TuyaVideoFrameInfo videoFrameInfo) {
        // A null frame is ignored and the bar keeps its last values.
        if (videoFrameInfo == null) return;
        final int duration = (int) videoFrameInfo.nDuration;
        playDuration = duration;
        // Displayed progress is nProgress plus 1000, e.g. nProgress 4000 shows as 5000 against the
        // max set from nDuration.
        final int progress = (int) (videoFrameInfo.nProgress + 1000L);
        controllerView.setProgressMax(duration);
        controllerView.setProgressBar(progress, 0);
        controllerView.setPlayProgressTxt(progress, duration);
    }

    @Override
    public void finishPlay() {
        controllerView.playFinish();
    }

    @Override
    protected String getPageName() {
        return null;
    }


}
