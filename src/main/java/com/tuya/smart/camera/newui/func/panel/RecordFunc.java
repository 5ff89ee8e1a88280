/*
 * Record button of the control board; its selected look follows the camera's recording state
 * through isOn.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.model.ControlBoardModel;

/**
 * The record button: its click posts MSG_RECORD_CLICK; selected while recording.
 */
public class RecordFunc extends BasePanelFunc {

    public RecordFunc(ITuyaSmartCamera camera) {
        super(camera, "record", R.string.ipc_panel_button_record, ControlBoardModel.MSG_RECORD_CLICK);
    }

    @Override
    protected boolean isOn() {
        // Read each time the board asks for the button's bean.
        return mCamera.isRecording();
    }
}
