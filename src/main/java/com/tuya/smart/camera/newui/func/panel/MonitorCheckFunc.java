/*
 * Motion-detection button of the control board with id "monitor"; it does not override isOn, so
 * only setStatus can change how it shows.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.model.ControlBoardModel;

/**
 * The motion detection button: its click posts MSG_GOTO_MOTION_MONITOR_ACTIVITY.
 */
public class MonitorCheckFunc extends BasePanelFunc {

    public MonitorCheckFunc(ITuyaSmartCamera camera) {
        super(camera, "monitor", R.string.ipc_panel_button_motion, ControlBoardModel.MSG_GOTO_MOTION_MONITOR_ACTIVITY);
    }
}
