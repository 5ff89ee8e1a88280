/*
 * Callbacks a video playback screen implements so a player can push frame progress and play-state
 * changes and signal when playback starts and ends.
 */
package com.tuya.smart.camera.message.view;

import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.message.videoplayer.VideoPlayerController;

public interface ICameraVideoPlayView {
    void updatePlayProgress(TuyaVideoFrameInfo tuyaAVFrameInfo);

    void updatePlayStateView(VideoPlayerController.PlayState playState);

    void startPlay();

    void finishPlay();

}
