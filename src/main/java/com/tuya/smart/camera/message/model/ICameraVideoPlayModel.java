package com.tuya.smart.camera.message.model;

import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;

/**
 * Plays one encrypted cloud message clip. Results go to the handler: 10099 player ready, 10100
 * progress (obj TuyaVideoFrameInfo), 10102 paused, 10103 playing, 10104 completed, 10105 stopped;
 * arg1 0 means success.
 */
public interface ICameraVideoPlayModel {

    void generateMonitor(IRegistorIOTCListener registorIOTCListener);

    boolean isPlaying();

    CameraVideoPlayModel.CloudPlayState getPlayState();

    /**
     * The key is the part after "@" in a message's attachVideos entry; both values go to the
     * player unchanged.
     */
    void playVideo(String playUrl, int startSeconds, String encryptKey);

    void playVideoVoice();

    void stopVideo();

    void stopVideoVoice();

    void resumeVideo();

    void pauseVideo();

    /**
     * Releases the cloud player; call it last.
     */
    void onDestroy();
}
