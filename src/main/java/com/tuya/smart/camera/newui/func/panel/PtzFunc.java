package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;

/**
 * The pan-tilt button: its click posts the message it is given (the board: MSG_SHOW_PTZ).
 */
public class PtzFunc extends BasePanelFunc {

    /**
     * The caller picks the message. It shows selected only through setStatus.
     */
    public PtzFunc(ITuyaSmartCamera camera, int message) {
        super(camera, "ptz", R.string.ipc_panel_button_ptz, message);
    }
}
