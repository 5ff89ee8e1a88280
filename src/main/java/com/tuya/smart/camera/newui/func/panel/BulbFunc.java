package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.model.ControlBoardModel;

/**
 * The light button: its click posts MSG_BULB_CLICK; selected while the light is on.
 */
public class BulbFunc extends BasePanelFunc {

    public BulbFunc(ITuyaSmartCamera camera) {
        super(camera, "bulb", R.string.ipc_panel_button_light, ControlBoardModel.MSG_BULB_CLICK);
    }

    /**
     * This is read each time the bean is built, so the button follows the light.
     */
    @Override
    protected boolean isOn() {
        return mCamera.isBulbOpen();
    }
}
