/*
 * Offers the storage-card format as a row of its own, shown where the camera reports card status.
 */
package com.tuya.smart.camera.newui.func;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.func.DevFunc;

/** Formats the storage card when tapped; the device then reports the format and its progress. */
public class FuncSDCardFormat extends DevFunc {
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncSDCardFormat(ITuyaSmartCamera camera) {
        // DevFunc gets message 0; onOperate here never calls DevFunc, so a tap on this row posts
        // nothing through it.
        super(0);
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return "sd_format";
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_format;
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        // Only a click formats; switch and check actions are ignored.
        if (type == OPERATE_TYPE.CLICK) {
            mTuyaSmartCamera.formatSdcard();
        }
    }
}
