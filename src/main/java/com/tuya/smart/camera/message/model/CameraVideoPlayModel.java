/*
 * Wraps one cloud video player for a single device and reports every outcome as a handler message.
 * The screen attaches its view through generateMonitor, then drives play, pause, resume and stop.
 * Each of these hands the player a callback from stateCallback, which changes the shared play
 * state only on success, so getPlayState and isPlaying reflect the last confirmed operation.
 * Cloud-video events arriving through onEventMainThread supply the ready and progress messages,
 * and onDestroy releases the player.
 */
package com.tuya.smart.camera.message.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.cloud.ICloudVideo;
import com.tuya.smart.camera.camerasdk.cloud.TYCloudVideoPlayer;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.p2p.ICameraP2P;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.model.BaseCameraModel;

import unnamed.MessageFactory;

/**
 * Plays one cloud message clip on its own cloud player (cache in the app's cache folder). The
 * player's device is made at once; its DEVICE_CREATE event is the ready message. The play callback
 * reports the start, the progress callback the end of the clip.
 */
public class CameraVideoPlayModel extends BaseCameraModel implements ICameraVideoPlayModel {

    /**
     * Changed only in stateCallback's success branch, so STATE_IDLE holds until the first
     * confirmed operation.
     */
    public enum CloudPlayState {
        STATE_IDLE,
        STATE_PLAYING,
        STATE_PAUSED,
        STATE_COMPLETED,
        STATE_STOPPED
    }

    /**
     * These what codes share one handler with the other messages the screen switches on, so their
     * values cannot clash with those.
     */
    public static final int MSG_READY = 10099;
    public static final int MSG_PROGRESS = 10100;
    public static final int MSG_PAUSED = 10102;
    public static final int MSG_PLAYING = 10103;
    public static final int MSG_COMPLETED = 10104;
    public static final int MSG_STOPPED = 10105;

    private final ICloudVideo mCloudVideo;
    /**
     * volatile because the player's callbacks may write it on a thread other than the one reading
     * it through isPlaying and getPlayState.
     */
    private volatile CloudPlayState mPlayState = CloudPlayState.STATE_IDLE;

    public CameraVideoPlayModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mCloudVideo = new TYCloudVideoPlayer(TuyaCameraSDK.LIB_LOADER);
        mCloudVideo.createCloudDevice(context.getCacheDir().getPath(), devId);
    }

    @Override
    public void generateMonitor(IRegistorIOTCListener registorIOTCListener) {
        mCloudVideo.generateCloudCameraView(registorIOTCListener);
    }

    @Override
    public boolean isPlaying() {
        return mPlayState == CloudPlayState.STATE_PLAYING;
    }

    @Override
    public CloudPlayState getPlayState() {
        return mPlayState;
    }

    @Override
    public void playVideo(String playUrl, int startSeconds, String encryptKey) {
        // Each of the two callbacks posts its own what code and, on success, sets its own state,
        // so a clip that ends moves from STATE_PLAYING to STATE_COMPLETED.
        mCloudVideo.playVideo(playUrl, startSeconds, encryptKey, stateCallback(CloudPlayState.STATE_PLAYING, MSG_PLAYING),
                stateCallback(CloudPlayState.STATE_COMPLETED, MSG_COMPLETED));
    }

    /** Sound on (mute 0). */
    @Override
    public void playVideoVoice() {
        mCloudVideo.setCloudVideoMute(ICameraP2P.UNMUTE);
    }

    @Override
    public void stopVideoVoice() {
        mCloudVideo.setCloudVideoMute(ICameraP2P.MUTE);
    }

    @Override
    public void stopVideo() {
        mCloudVideo.stopVideo(stateCallback(CloudPlayState.STATE_STOPPED, MSG_STOPPED));
    }

    /** Only a paused clip resumes. */
    @Override
    public void resumeVideo() {
        // In IDLE, PLAYING, COMPLETED or STOPPED the call does nothing and posts no message, so
        // the caller gets no reply at all.
        if (mPlayState != CloudPlayState.STATE_PAUSED) {
            return;
        }
        mCloudVideo.resumeVideo(stateCallback(CloudPlayState.STATE_PLAYING, MSG_PLAYING));
    }

    @Override
    public void pauseVideo() {
        // Unlike resumeVideo, there is no state check here; the player's own answer decides the
        // outcome.
        mCloudVideo.pauseVideo(stateCallback(CloudPlayState.STATE_PAUSED, MSG_PAUSED));
    }

    /** A callback that, on success, moves to {@code state} and posts {@code what}; on failure posts {@code what} as failed. */
    private OperationCallBack stateCallback(final CloudPlayState state, final int what) {
        return new OperationCallBack() {
            @Override
            public void onSuccess(int sessionId, int requestId, String data, Object camera) {
                // Written before posting, so when the handler receives the message, getPlayState
                // already returns the new state.
                mPlayState = state;
                mHandler.sendMessage(MessageFactory.createMessage(what, ARG1_OPERATE_SUCCESS));
            }

            @Override
            public void onFailure(int sessionId, int requestId, int errCode, Object camera) {
                // On failure the state is left unchanged; for example, a failed pause from PLAYING
                // still leaves isPlaying() true.
                mHandler.sendMessage(MessageFactory.createMessage(what, ARG1_OPERATE_FAIL));
            }
        };
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base model handles the event first. Here only cloud-video actions matter, and any
        // other sub-action is ignored.
        super.onEventMainThread(cameraNotifyModel);
        if (cameraNotifyModel.getAction() != CameraNotifyModel.ACTION.CLOUD_VIDEO) {
            return;
        }
        if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.DEVICE_CREATE) {
            mHandler.sendEmptyMessage(MSG_READY);
        } else if (cameraNotifyModel.getSubAction() == CameraNotifyModel.SUB_ACTION.VIDEO_INFO) {
            // obj is passed on untyped, so the receiver has to cast it to the frame info.
            mHandler.sendMessage(MessageFactory.createMessage(MSG_PROGRESS, cameraNotifyModel.getObj()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and releases the player, so no play call can follow.
        mCloudVideo.deinitCloudVideo();
    }
}
