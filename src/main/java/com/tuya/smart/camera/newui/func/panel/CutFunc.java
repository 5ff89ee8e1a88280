/*
 * Snapshot button of the control board; it keeps BasePanelFunc's isOn, so camera state never shows
 * it as selected.
 */
package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.model.ControlBoardModel;

/**
 * The snapshot button: its click posts MSG_SNAP_CLICK.
 */
public class CutFunc extends BasePanelFunc {

    public CutFunc(ITuyaSmartCamera camera) {
        super(camera, "snapshot", R.string.ipc_panel_button_screenshot, ControlBoardModel.MSG_SNAP_CLICK);
    }
}
