/*
 * Connects a cloud-video playback screen to its model. The model is given this presenter's
 * handler, posts playback events back, and handleMessage turns them into view updates. The public
 * play, stop, resume and pause calls each drive the video and then start or stop its audio to
 * match.
 */
package com.tuya.smart.camera.message.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;
import com.tuya.smart.camera.message.model.CameraVideoPlayModel;
import com.tuya.smart.camera.message.model.ICameraVideoPlayModel;
import com.tuya.smart.camera.message.videoplayer.VideoPlayerController;
import com.tuya.smart.camera.message.view.ICameraVideoPlayView;

public class CameraVideoPlayerPresenter extends BasePresenter {

    private ICameraVideoPlayModel playModel;
    private ICameraVideoPlayView playView;
    private Context mContext;

    public CameraVideoPlayerPresenter(Context mContext, String devId, ICameraVideoPlayView playView) {
        super(mContext);
        this.playView = playView;
        this.mContext = mContext;
        // Because the model gets mHandler, the MSG_* cases below are the only route its events
        // take back to the view.
        playModel = new CameraVideoPlayModel(mContext, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // first frame arrived
            case CameraVideoPlayModel.MSG_READY:
                playView.startPlay();
                break;

            // playback progress
            case CameraVideoPlayModel.MSG_PROGRESS:
                playView.updatePlayProgress((TuyaVideoFrameInfo) msg.obj);
                break;

            // resume requested
            case 10101:
                // Restarts the picture and shows the play state, but unlike videoResume it does
                // not call playVideoVoice.
                playModel.resumeVideo();
                playView.updatePlayStateView(VideoPlayerController.PlayState.PLAY);
                break;

            // paused
            case CameraVideoPlayModel.MSG_PAUSED:
                // The view changes only when arg1 is 0; any other code leaves the icon unchanged.
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.PlayState.PAUSE);
                }
                break;

            // resumed
            case CameraVideoPlayModel.MSG_PLAYING:
                if (msg.arg1 == 0) {
                    playView.updatePlayStateView(VideoPlayerController.PlayState.PLAY);
                }
                break;

            // playback completed
            case CameraVideoPlayModel.MSG_COMPLETED:
                if (msg.arg1 == 0) {
                    playView.finishPlay();
                }
                break;

            // stopped
            case CameraVideoPlayModel.MSG_STOPPED:

                break;
        }
        return super.handleMessage(msg);
    }

    public void generateMonitor(IRegistorIOTCListener registorIOTCListener) {
        playModel.generateMonitor(registorIOTCListener);
    }

    public boolean isPlaying() {
        return playModel.isPlaying();
    }

    public boolean isPlayEnd() {
        // True only once the model reports STATE_COMPLETED; a stopped or paused clip returns
        // false.
        return playModel.getPlayState() == CameraVideoPlayModel.CloudPlayState.STATE_COMPLETED;
    }

    public void videoPlay(String playUrl, int startSeconds, String encryptKey) {
        // Video starts before audio, and videoStop and videoPause reverse both in the same order.
        playModel.playVideo(playUrl, startSeconds, encryptKey);
        playModel.playVideoVoice();
    }

    public void videoStop() {
        playModel.stopVideo();
        playModel.stopVideoVoice();
    }

    public void videoResume() {
        playModel.resumeVideo();
        playModel.playVideoVoice();
    }

    public void videoPause() {
        playModel.pauseVideo();
        playModel.stopVideoVoice();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base presenter has torn down.
        playModel.onDestroy();
    }
}
