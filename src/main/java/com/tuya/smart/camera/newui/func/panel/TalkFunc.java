/*
 * Talk button of the control board; its selected look follows the camera's talk state through
 * isOn.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.model.ControlBoardModel;

/**
 * The talk button: its click posts MSG_TALK_BACK_CLICK; selected while talking.
 */
public class TalkFunc extends BasePanelFunc {

    public TalkFunc(ITuyaSmartCamera camera) {
        super(camera, "talk", R.string.ipc_panel_button_speak, ControlBoardModel.MSG_TALK_BACK_CLICK);
    }

    @Override
    protected boolean isOn() {
        // Only counts while the stored status is UN_SELECT.
        return mCamera.isTalking();
    }
}
