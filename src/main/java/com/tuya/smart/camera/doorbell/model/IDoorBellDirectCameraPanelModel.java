package com.tuya.smart.camera.doorbell.model;

import com.tuya.smart.camera.factory.base.model.IPanelModel;

/**
 * 文件描述：不带网关直连设备面板Model接口类
 * 功能说明：提供 不带网关直连设备面板相关方法
 */
public interface IDoorBellDirectCameraPanelModel extends IPanelModel {
    /**
     * 生成Camera View
     */
    void generateMonitor(Object view);


    /**
     * 连接
     */
    void connect();
    /**
     * 断开
     */
    void disconnect();

    /**
     * 开始输出
     */
    void startPlay();

    /**
     * 停止输出
     */
    void stopPlay();

    /**
     * 开始对讲
     */
    void startTalk();

    /**
     * 停止对讲
     */
    void stopTalk();

    /**
     * 是否正在对讲
     */
    boolean isTalking();

    /**
     * 是否正在播放
     */
    boolean isPlaying();

    /**
     * Turns the sound on.
     */
    void unmute();

    /**
     * Mutes the sound again.
     */
    void mute();
}
