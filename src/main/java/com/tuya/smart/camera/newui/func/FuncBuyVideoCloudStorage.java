package com.tuya.smart.camera.newui.func;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.func.DevFunc;

/** "Buy cloud storage": its tap asks the screen to open the purchase page. */
public class FuncBuyVideoCloudStorage extends DevFunc {
    /**
     * msgWhat goes to DevFunc unchanged; this class only sets the label.
     */
    public FuncBuyVideoCloudStorage(int msgWhat) {
        super(msgWhat);
    }

    /**
     * Only the name is overridden, so id, support and the tap come from DevFunc.
     */
    @Override
    public int getNameResId() {
        return R.string.ipc_cloud_buy;
    }
}
