package com.tuya.smart.camera.camerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;

/**
 * cloudVideo which is played by its url
 *
 * @see TYCloudVideoPlayer   implemention
 */
public interface ICloudVideo {
    /**
     * cloudvideo,receive message callback
     *
     * @param registorIOTCListener callback
     */
    void generateCloudCameraView(IRegistorIOTCListener registorIOTCListener);

    /**
     * create cloudvideo
     *
     * @param cachePath cache path
     * @param devId     devId
     */
    void createCloudDevice(String cachePath, String devId);

    /**
     * play video with its url
     *
     * @param playUrl      playUrl
     * @param startSeconds the second to start at
     * @param encryptKey   encryptKey
     * @param callBack   play callback
     * @param progress   progress callback
     */
    void playVideo(String playUrl, int startSeconds, String encryptKey, OperationCallBack callBack, OperationCallBack progress);

    /**
     * pauseVideo
     *
     * @param callBack pause videoPlay callBack
     */
    void pauseVideo(OperationCallBack callBack);

    /**
     * resmue video
     *
     * @param callBack resume videoPlay callBack
     */
    void resumeVideo(OperationCallBack callBack);

    /**
     * stop video
     *
     * @param callBack stop videoPlay callBack
     */
    void stopVideo(OperationCallBack callBack);

    /**
     * cloudVideo Mute Action
     *
     * @return mute
     */
    int getCloudVideoMute();

    /**
     * set cloudMute /unMute
     *
     * @param mute 0 not mute ,otherMute
     */
    void setCloudVideoMute(int mute);

    /**
     * release cloudVideo
     */
    void deinitCloudVideo();

}
