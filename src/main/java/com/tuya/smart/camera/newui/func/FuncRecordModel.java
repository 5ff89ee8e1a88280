/*
 * Shows and sets the camera's recording mode as one settings row, listed only where the camera
 * reports support. MODES holds the camera's mode values and MODE_NAMES holds their labels at the
 * same index, so both arrays must keep the same length and order. The row shows the label of the
 * current mode. A CHECK on an option sends the mode cut from its id, and other actions go to
 * DevFunc.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.func.DevFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.Arrays;
import java.util.List;

import unnamed.BaseItem;

/**
 * The recording mode (on events or continuous). A tap asks the screen to offer the modes; the one
 * picked comes back checked, as this id followed by the mode.
 */
public class FuncRecordModel extends DevFunc {
    public static final String ID = "record_mode";
    public static final String[] MODES = {"1", "2"};
    public static final int[] MODE_NAMES = {R.string.ipc_record_mode_event, R.string.ipc_record_mode_continuous};
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncRecordModel(int msgWhat, ITuyaSmartCamera camera) {
        super(msgWhat);
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_sdcard_record_mode;
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportRecordModel();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = super.getDisplayableItemClassType(context);
        BaseItem item = (BaseItem) items.get(0);
        // The camera's mode is matched as a string against MODES: "2" gives index 1 and the
        // continuous label, while a value not in MODES gives -1 and leaves the row's value null.
        int mode = Arrays.asList(MODES).indexOf(String.valueOf(mTuyaSmartCamera.getRecordModel()));
        item.setValue(mode < 0 ? null : context.getString(MODE_NAMES[mode]));
        item.setType(BaseItem.ItemType.MIDDLE);
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        if (type == OPERATE_TYPE.CHECK) {
            // Stripping ID turns "record_mode1" into "1".
            mTuyaSmartCamera.setRecordModel(menuId.substring(ID.length()));
        } else {
            super.onOperate(menuId, type, isCheck, handler);
        }
    }
}
