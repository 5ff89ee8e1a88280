package com.tuya.smart.camera.doorbell.view;

/**
 * 门铃
 */
public interface IDoorBellDirectCameraView {
    /**
     * 摄像头连接展示操作
     */
    void showCameraInfoConnect();

    /**
     * 摄像头连接失败操作
     */
    void showCameraInfoFailed();

    /**
     * 摄像头播放视频展示操作
     */
    void showCameraPlayView(boolean isAccept);

    /**
     * 对讲状态展示
     *
     * @param success
     */
    void showSpeakView(boolean success);

    /**
     * 扬声器操作处理
     *
     * @param success
     */
    void showSpeakerOpera(boolean success);

}
