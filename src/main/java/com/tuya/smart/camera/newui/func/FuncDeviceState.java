package com.tuya.smart.camera.newui.func;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.func.DevFunc;

/** "Device state": its tap asks the screen to show the device's cloud-storage state. */
public class FuncDeviceState extends DevFunc {
    /**
     * msgWhat goes to DevFunc unchanged; this class only sets the label.
     */
    public FuncDeviceState(int msgWhat) {
        super(msgWhat);
    }

    /**
     * Only the name differs from DevFunc; everything else, the tap included, is inherited.
     */
    @Override
    public int getNameResId() {
        return R.string.ipc_cloud_device_state;
    }
}
