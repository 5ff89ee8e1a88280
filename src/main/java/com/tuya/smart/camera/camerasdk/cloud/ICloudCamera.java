package com.tuya.smart.camera.camerasdk.cloud;

import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;

/**
 * @see TYCloudCamera   implemention
 */
public interface ICloudCamera {

    /**
     * create cloudCamera generateCloudCameraView
     *
     * @param registorIOTCListener callback
     */
    void generateCloudCameraView(IRegistorIOTCListener registorIOTCListener);

    /**
     * create cloudCamera createCloudDevice
     *
     * @param cachePath cache path
     * @param devId     devId
     */
    void createCloudDevice(String cachePath, String devId);

    /**
     * before play cloudCamera, you first config the cloud storage data tags
     *
     * @param loadTags data tags
     * @return 0 success,otherwise fail
     */

    int configCloudDataTags(String loadTags);


    /**
     * play cloudCamera video with startTime and duration
     *
     * @param startTime  start time
     * @param duration   duration
     * @param originPlay origin play flag
     * @param authorityJson the read authority of the recordings
     * @param encryptKey    the key of the recordings
     * @param callBack   playCloudData callback
     * @param progresscb PlayVideoProgressCallback
     */
    void playCloudDataWithStartTime(long startTime, long duration, boolean originPlay, String authorityJson, String encryptKey, OperationCallBack callBack, OperationCallBack progresscb);

    /**
     * pause to play cloudCamera video
     *
     * @return 0 success,otherwise fail
     */
    int pausePlayCloudVideo();

    /**
     * resume to play cloudCamera video
     *
     * @return 0 success,otherwise fail
     */
    int resumePlayCloudVideo();

    /**
     * stop to play cloudCamera video
     *
     * @return 0 success,otherwise fail
     */
    int stopPlayCloudVideo();

    /**
     * get Mute
     *
     * @return mute
     */
    int getCloudMute();

    /**
     * set Mute
     *
     * @param mute 0 not mute ,otherMute
     */
    void setCloudMute(int mute);


    /**
     * snapshot Cloudcamera
     *
     * @param path image path
     * @return 0 success,otherwise fail
     */
    int snapshot(String path);


    /**
     * record Cloudcamera
     *
     * @param mp4Path     mp4Path
     * @param recordTitle recordTitle
     * @return 0 success,otherwise fail
     */
    int startRecordLocalMp4(String mp4Path, String recordTitle);

    /**
     * stop record cloudcamera
     *
     * @return int 0 success
     */
    int stopRecordLocalMp4();

    /**
     * deinit
     */
    void deinitCloudCamera();

}
