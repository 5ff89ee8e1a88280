/*
 * Shows a full-screen incoming doorbell call over the lock screen, with a presenter connecting and
 * previewing the camera. The view callbacks switch the screen between connecting, failed, waiting
 * and talking states, and the buttons accept, reject, retry or unmute. A timer ends the call once
 * the 25-second ring window, counted from the start time in the intent, runs out, and accepting
 * cancels it. An MQTT 308 listener flags when another client accepted, so a later accept tap warns
 * and closes instead. Pausing schedules a 5-second background check, which onResume and onDestroy
 * cancel.
 */
package com.tuya.smart.camera.doorbell.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.bean.Mqtt308ParamsBean;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.camera.camerasdk.view.TuyaCameraView;
import com.tuya.smart.camera.doorbell.presenter.DoorBellDirectCameraPresenter;
import com.tuya.smart.camera.doorbell.view.IDoorBellDirectCameraView;
import com.tuya.smart.camera.widget.CameraWaitingTextView;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

import unnamed.ToastUtil;

public class DoorBellDirectCameraActivity extends BaseCameraActivity implements View.OnClickListener, TuyaCameraView.CreateVideoViewCallback, IDoorBellDirectCameraView {


    /**
     * Ring window in milliseconds, measured from the time in AC_DOORBELL_START_TIME.
     */
    public static final int DOORBELL_RING_TIMEOUT = 25000;
    /**
     * Intent extra holding the ring start in epoch milliseconds; when it is absent the current
     * time is used, so the full window applies.
     */
    public static final String AC_DOORBELL_START_TIME = "doorbell_start_time";
    private DoorBellDirectCameraPresenter doorBellDirectCameraPresenter;

    private TextView doorbellTitleTxt;
    private CameraWaitingTextView doorbellSubTitleTxt;

    private LinearLayout loadFailedLl;
    private TextView loadRetryTxt;

    private TextView speakerFailedTxt;

    private LinearLayout doorbellAcceptLl;
    private TextView doorbellRejectTxt;

    private TextView doorbellAcceptTxt;

    private LinearLayout doorbellVideoLl;
    private TuyaCameraView videoView;

    private RelativeLayout doorbellOtherCallRl;
    private TextView doorbellOtherTitleTxt;
    private TextView doorbellOtherSubTitleTxt;
    private ImageView doorbellOtherAcceptIv;
    private ImageView doorbellOtherRejectIv;

    /**
     * Set by the MQTT 308 listener when another client accepts; nothing here resets it.
     */
    private boolean isOtherAccept;
    /**
     * Runs the ring timeout; it is cleared on accept and on destroy.
     */
    private Handler mHandler = new Handler();
    /**
     * Runs the 5-second background check scheduled in onPause.
     */
    private Handler postDestroyHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window feature and flags are set before setContentView, which requestWindowFeature
        // requires; the flags show the call over the lock screen and keep the screen on.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.camera_activity_doorbell_direct_calling);
        // Views are found first and the presenter is built next, because initListener needs both
        // the video view and the presenter's SDK provider.
        initView();
        initPresenter();
        initListener();
    }

    @Override
    protected String getPageName() {
        return this.getLocalClassName();
    }

    private void initPresenter() {
        doorBellDirectCameraPresenter = new DoorBellDirectCameraPresenter(this, mDevId, this);
    }

    private void initView() {
        doorbellVideoLl = (LinearLayout) findViewById(R.id.camera_doorbell_video);
        videoView = (TuyaCameraView) findViewById(R.id.camera_video_view);

        loadFailedLl = (LinearLayout) findViewById(R.id.load_failed_ll);
        loadRetryTxt = (TextView) findViewById(R.id.load_retry);

        doorbellTitleTxt = (TextView) findViewById(R.id.tv_doorbell_title);
        doorbellSubTitleTxt = (CameraWaitingTextView) findViewById(R.id.doorbell_sub_title);

        speakerFailedTxt = (TextView) findViewById(R.id.speaker_failed_txt);

        doorbellAcceptLl = (LinearLayout) findViewById(R.id.speaker_accept_ll);
        doorbellAcceptTxt = (TextView) findViewById(R.id.speaker_accept);
        doorbellRejectTxt = (TextView) findViewById(R.id.speaker_reject);

        doorbellOtherCallRl=(RelativeLayout) findViewById(R.id.doorbell_other);
        doorbellOtherTitleTxt=(TextView) findViewById(R.id.other_call_title);
        doorbellOtherSubTitleTxt =(TextView) findViewById(R.id.other_call_sub_title);
        doorbellOtherAcceptIv =(ImageView) findViewById(R.id.img_other_speaker_accept);
        doorbellOtherRejectIv =(ImageView) findViewById(R.id.img_other_speaker_reject);

    }

    private void initListener() {
        videoView.setCameraViewCallback(this);
        // The onCreated callback registered above passes the created view object to the
        // presenter's generateMonitor.
        videoView.createVideoView(doorBellDirectCameraPresenter.getSdkProvider());

        speakerFailedTxt.setOnClickListener(this);
        doorbellRejectTxt.setOnClickListener(this);
        doorbellAcceptTxt.setOnClickListener(this);
        loadRetryTxt.setOnClickListener(this);

        doorbellSubTitleTxt.setWaitingTxt(R.string.ipc_video_call_connecting);

        // listen for call events pushed over MQTT
        MqttServiceUtils.registerMQTT308Listener(new ITuyaGetBeanCallback<String>() {
            @Override
            public void onResult(String s) {
                // Only an event equal to "accept" sets the flag; a null bean, missing data or any
                // other event leaves it unchanged.
                Mqtt308ParamsBean mqtt308ParamsBean= JSON.parseObject(s, Mqtt308ParamsBean.class);
                if(mqtt308ParamsBean!=null&& mqtt308ParamsBean.getData()!=null){
                    if("accept".equals(mqtt308ParamsBean.getData().getEvent())) {
                        isOtherAccept=true;
                    }
                }
            }
        });
        long startTime = getIntent().getLongExtra(AC_DOORBELL_START_TIME, System.currentTimeMillis());
        // Elapsed ring time is subtracted from the window: a ring that started 10,000 ms ago gives
        // a 15,000 ms delay, and one older than 25 s gives a negative delay, which Handler treats
        // as zero, so the call ends at once.
        int time = (int) (System.currentTimeMillis() - startTime);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishDoorBellCall();
            }
        }, DOORBELL_RING_TIMEOUT-time);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Accepting after another client answered shows a warning and ends the call; otherwise the
        // ring timeout is cancelled and the presenter stops the preview media and starts talking.
        if (id == R.id.speaker_accept) {
            if (isOtherAccept) {
                ToastUtil.showToast(this, R.string.ipc_video_call_accepted_warning);
                finishDoorBellCall();
            } else {
                mHandler.removeCallbacksAndMessages(null);
                doorBellDirectCameraPresenter.stopMedia();
                doorBellDirectCameraPresenter.startTalk();
            }
        } else if (id == R.id.speaker_reject) {
            // Only an accepted call is hung up on the presenter; a ringing call just closes.
            if (doorBellDirectCameraPresenter.isAccept()) {
                doorBellDirectCameraPresenter.hangOff();
            }
            finishDoorBellCall();
        } else if (id == R.id.load_retry) {
            doorBellDirectCameraPresenter.doRetry();
        } else if (id == R.id.speaker_failed_txt) {
            // The speaker-failed text doubles as a tap target that retries unmuting.
            doorBellDirectCameraPresenter.unmute();
        }
    }

    @Override
    public void showCameraInfoConnect() {
        doorbellSubTitleTxt.setWaitingTxt(R.string.ipc_video_call_connecting);
        // Accept is disabled and dimmed to 20% while connecting or after a failure;
        // showCameraPlayView(false) restores it.
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
    }

    @Override
    public void showCameraInfoFailed() {
        doorbellAcceptTxt.setEnabled(false);
        doorbellAcceptTxt.setAlpha(0.2f);
        loadFailedLl.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCameraPlayView(boolean isAccept) {
        // true means the call was answered, so the video area and failure panel are hidden; false
        // means the preview is up and accept becomes usable.
        if (isAccept) {
            doorbellVideoLl.setVisibility(View.GONE);
            loadFailedLl.setVisibility(View.GONE);
        } else {
            doorbellSubTitleTxt.setWaitingTxt(R.string.ipc_video_call_waiting);
            doorbellAcceptTxt.setEnabled(true);
            doorbellAcceptTxt.setAlpha(1f);
            doorbellVideoLl.setVisibility(View.VISIBLE);
            loadFailedLl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSpeakView(boolean isSpeak) {
        // While speaking, the title, subtitle, accept row and video area are hidden, and the
        // reject button is relabelled as hang-up.
        doorbellTitleTxt.setVisibility(isSpeak ? View.GONE : View.VISIBLE);
        doorbellSubTitleTxt.setVisibility(isSpeak ? View.GONE : View.VISIBLE);
        loadFailedLl.setVisibility(View.GONE);
        doorbellAcceptLl.setVisibility(isSpeak ? View.GONE : View.VISIBLE);
        doorbellVideoLl.setVisibility(isSpeak ? View.GONE : View.VISIBLE);
        doorbellRejectTxt.setText(R.string.ipc_video_call_hang_off);
    }

    @Override
    public void showSpeakerOpera(boolean show) {
        // true hides the speaker-failed hint; false shows it so the user can tap to unmute.
        speakerFailedTxt.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only results for request code 11 are handled, and an empty or denied result only shows a
        // not-recording toast.
        if (requestCode == 11) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast(DoorBellDirectCameraActivity.this, getString(R.string.pps_not_recording));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The presenter receives the current video view on every resume, as well as through
        // onCreated.
        doorBellDirectCameraPresenter.generateMonitor(videoView.createdView());
        videoView.onResume();
        doorBellDirectCameraPresenter.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Back in front within 5 s, the pending background check is cancelled, whether the call
        // was answered or is still ringing.
        postDestroyHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        doorBellDirectCameraPresenter.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A finishing activity tears the call down at once rather than waiting for the delayed
        // check.
        if (isFinishing()) {
            finishDoorBellCall();
        }
        // Any earlier check is cleared first, so at most one 5-second check is pending.
        postDestroyHandler.removeCallbacksAndMessages(null);
        postDestroyHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 5 s in the background, an answered call is ended, while a ringing call
                // only stops media and stays open until the ring timeout.
                if (doorBellDirectCameraPresenter.isAccept()) {
                    finishDoorBellCall();
                } else {
                    doorBellDirectCameraPresenter.stopMedia();
                }
            }
        }, 5000);
    }

    /**
     * The timeout, reject, accepted-elsewhere and background paths all end here: presenter
     * teardown runs first, then finish().
     */
    private void finishDoorBellCall() {
        doorBellDirectCameraPresenter.finishDoorBellCall();
        finish();
    }

    @Override
    protected void onDestroy() {
        doorBellDirectCameraPresenter.onDestroy();
        // Both handlers are emptied so no ring timeout or background check fires after destroy.
        mHandler.removeCallbacksAndMessages(null);
        postDestroyHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreated(Object o) {
        doorBellDirectCameraPresenter.generateMonitor(o);
    }

    /**
     * The camera view's click, touch-release and PTZ move callbacks have no effect on this screen.
     */
    @Override
    public void videoViewClick() {

    }

    @Override
    public void onActionUP() {

    }

    @Override
    public void startCameraMove(PTZDirection direction) {

    }

}
