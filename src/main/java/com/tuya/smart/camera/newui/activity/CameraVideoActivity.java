/*
 * Shows one media message full-page, either as a still picture or as a playable video, depending
 * on the media-type extra that getVideoActivity packs into the launching Intent. onCreate inflates
 * the layout, initView binds the views and registers the player callback, and initData reads the
 * extras and sets up one of the two modes; video mode starts playback at once through playVideo.
 * For alarm pictures a camera object is built from the device bean to offer a siren button, and
 * clicking it opens a confirm dialog before the siren is requested. The player callback and
 * onConfigurationChanged together switch between a fixed-height portrait player and a full-screen
 * landscape one.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.utils.MediaType;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

/**
 * 视频播放页面
 */
public class CameraVideoActivity extends BaseCameraActivity implements View.OnClickListener {


    /**
     * Intent extra keys shared by getVideoActivity, which writes them, and initData, which reads
     * them back.
     */
    public static final String MESSAGE_MEDIA_URL = "message_media_url";
    public static final String MESSAGE_MEDIA_TYPE = "message_media_type";
    public static final String MESSAGE_MEDIA_SCHEME = "message_media_scheme";
    public static final String MESSAGE_OBJ = "message_obj";
    private static final String TAG = "VideoActivity";
    /**
     * Portrait player height in dip; onConfigurationChanged converts it to pixels when the screen
     * returns to portrait.
     */
    private static final float PLAYER_HEIGHT_DIP = 200f;
    /**
     * Width-to-height ratio given to the picture view, so a view 1080 px wide is drawn about 610
     * px tall (1080 / 1.77).
     */
    private static final float PIC_ASPECT_RATIO = 1.77f;

    // 视频 或 图片 相同部分控件
    private FrameLayout mFLayout;

    // 视频 界面控件
    private SuperVideoPlayer mSuperVideoPlayer;
    private View mPlayBtnView;
    private String mUriString;

    // 图片 界面控件
    private RelativeLayout mRvPic;
    private SimpleDraweeView mIvPic;
    private TextView mTvSiren;
    /**
     * Built only in picture mode for alarm messages that have a device id, and stays null
     * otherwise, which is why the siren confirm handler checks it.
     */
    private ITuyaSmartCamera mTuyaSmartCamera;

    /**
     * Stores the media type by its enum name, so initData must compare against
     * MediaType.PIC.name(); the isAlarm flag goes under MESSAGE_OBJ.
     */
    public static Intent getVideoActivity(String url, MediaType mediaType, String scheme, Context context, String uuid, boolean isAlarm) {
        Intent videoIntent = new Intent(context, CameraVideoActivity.class);
        videoIntent.putExtra(MESSAGE_MEDIA_URL, url);
        videoIntent.putExtra(MESSAGE_MEDIA_TYPE, mediaType.name());
        videoIntent.putExtra(MESSAGE_MEDIA_SCHEME, scheme);
        videoIntent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, uuid);
        videoIntent.putExtra(MESSAGE_OBJ, isAlarm);
        return videoIntent;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_activity_newui_message_video);

        initView();
        initData();

    }

    /**
     * Binds views and registers the player callback before any loadAndPlay call; initData decides
     * which views are visible, so it must run after this.
     */
    private void initView() {
        mFLayout = (FrameLayout) findViewById(R.id.fl_camera_video);
        mFLayout.setOnClickListener(this);

        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mPlayBtnView = findViewById(R.id.play_btn);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

        mIvPic = (SimpleDraweeView) findViewById(R.id.iv_pic);
        mTvSiren = (TextView) findViewById(R.id.tv_siren);
        mRvPic = (RelativeLayout) findViewById(R.id.rv_pic);

    }

    private void initData() {
        mUriString = getIntent().getStringExtra(MESSAGE_MEDIA_URL);
        String mediaType = getIntent().getStringExtra(MESSAGE_MEDIA_TYPE);
        String scheme = getIntent().getStringExtra(MESSAGE_MEDIA_SCHEME);

        // Only an exact PIC name selects picture mode; any other type string, or none at all,
        // falls through to video playback.
        if (MediaType.PIC.name().equals(mediaType)) {
            ViewUtils.hide(mSuperVideoPlayer);
            ViewUtils.hide(mPlayBtnView);
            ViewUtils.show(mIvPic);

            // Removing these listeners keeps taps in picture mode from reaching onClick's fallback
            // branch, which would start video playback.
            mPlayBtnView.setOnClickListener(null);
            mIvPic.setOnClickListener(null);

            WindowManager wm = this.getWindowManager();

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // An empty or missing URL leaves the picture view blank.
            if (!TextUtils.isEmpty(mUriString)) {
                // The file scheme means mUriString is a local path, so it is wrapped into a file
                // Uri; any other scheme is parsed as a complete URI string.
                if ("file".equals(scheme)) {
                    Uri uri = new Uri.Builder()
                            .scheme("file")
                            .path(mUriString)
                            .build();
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(uri);
                } else {
                    mIvPic.setAspectRatio(PIC_ASPECT_RATIO);
                    mIvPic.setImageURI(Uri.parse(mUriString));
                }
            }
            boolean isAlarm = getIntent().getBooleanExtra(MESSAGE_OBJ, false);
            // The siren button is shown only for alarm messages whose camera reports siren
            // support; when there is no alarm, no device id or no camera object, its visibility
            // stays as the layout sets it.
            if (mDevId != null && isAlarm) {
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
                mTuyaSmartCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(CameraSdkProvider.TUYA, deviceBean);
                if (mTuyaSmartCamera != null) {
                    if (mTuyaSmartCamera.isSupportAlertSiren()) {
                        mTvSiren.setVisibility(View.VISIBLE);
                        mTvSiren.setOnClickListener(this);
                    } else {
                        mTvSiren.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Video mode hides the picture container and sends play-button taps to onClick, whose
            // fallback branch replays the video.
            ViewUtils.hide(mRvPic);
            mPlayBtnView.setOnClickListener(this);
            ViewUtils.show(mSuperVideoPlayer);
            ViewUtils.show(mPlayBtnView);
            ViewUtils.hide(mIvPic);

            playVideo();
        }
    }

    @Override
    public void onClick(View view) {
        // The whole frame works as a close target; every other view falls through to the branches
        // below.
        if (R.id.fl_camera_video == view.getId()) {
            finish();
        } else if (R.id.tv_siren == view.getId()) {
            // The siren is requested only after the user confirms the dialog; cancelling does
            // nothing.
            FamilyDialogUtils.showConfirmAndCancelDialog(CameraVideoActivity.this, getString(R.string.ipc_alert_siren_dialog), "", new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    if (mTuyaSmartCamera != null)
                        mTuyaSmartCamera.requestAlertSiren();
                }

                @Override
                public void onCancelClick() {
                }
            });
        } else { //播放按钮
            // Any other clicked view, in practice the play button, restarts playback from position
            // 0.
            playVideo();
        }
    }


    /**
     * Hides the play button and keeps the controller from auto-hiding, then loads mUriString and
     * plays it from the start.
     */
    private void playVideo() {
        mPlayBtnView.setVisibility(View.GONE);
        mSuperVideoPlayer.setVisibility(View.VISIBLE);

        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(mUriString);
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }

    /**
     * Closing tears down the player and returns the page to portrait before finishing; the
     * page-type switch flips the requested orientation and the controller's SHRINK or EXPAND state
     * together.
     */
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            mPlayBtnView.setVisibility(View.VISIBLE);
            mSuperVideoPlayer.setVisibility(View.GONE);
            resetPageToPortrait();
            finish();
        }

        @Override
        public void onSwitchPageType() {
            // The requested orientation decides the toggle, not the current one, so any value
            // other than LANDSCAPE, including the default, switches to landscape.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayFinish() {
        }
    };

    /**
     * Resizes the player for the new orientation: landscape sets the fullscreen flag and fills the
     * screen's width and height, while portrait clears the fullscreen and no-limits flags and uses
     * the screen width by PLAYER_HEIGHT_DIP.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 如果播放器是null，则返回
        if (mSuperVideoPlayer == null) {
            return;
        }

        // 检测屏幕的方向：纵向或横向
        if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();

            float width = ScreenUtils.getScreenWidth(this);
            float height = ScreenUtils.getScreenHeight(this);

            mSuperVideoPlayer.getLayoutParams().height = (int) (height);
            mSuperVideoPlayer.getLayoutParams().width = (int) (width);

        } else if (this.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float width = ScreenUtils.getScreenWidth(this);

            float height = DensityUtils.dip2px(this, PLAYER_HEIGHT_DIP);

            mSuperVideoPlayer.getLayoutParams().height = (int) (height);
            mSuperVideoPlayer.getLayoutParams().width = (int) (width);
        }
    }

    /**
     * Called when the video closes so the page finishes in portrait; if landscape is not the
     * requested orientation, nothing changes.
     */
    private void resetPageToPortrait() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        return false;
    }
}
