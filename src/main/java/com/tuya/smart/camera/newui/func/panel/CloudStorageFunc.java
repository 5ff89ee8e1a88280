package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * The cloud-storage button of playback: its click posts the message it is given (the board: MSG_GOTO_CLOUD).
 */
public class CloudStorageFunc extends BasePanelFunc {

    /**
     * The message is the caller's, so the button itself never chooses what a click posts.
     */
    public CloudStorageFunc(ITuyaSmartCamera camera, int message) {
        super(camera, "cloud", R.string.ipc_panel_button_cloud, message);
    }
}
