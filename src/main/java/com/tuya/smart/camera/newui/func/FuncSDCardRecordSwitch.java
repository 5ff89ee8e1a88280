/*
 * Presents the card-recording switch as a single row and passes a toggle straight to the camera.
 * The row's on/off state is read from the camera each time the list is built, so it reflects the
 * device only as of that build.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItem;
import unnamed.SwitchItem;

/** Whether the camera records to its storage card. */
public class FuncSDCardRecordSwitch implements ICameraFunc {
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncSDCardRecordSwitch(ITuyaSmartCamera camera) {
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return "record_switch";
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportSDCardRecordSwitch();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Marked FIRST; its id is getId(), the prefix ICameraFunc expects of every row of a
        // function.
        SwitchItem item = DelegateUtil.generateSwitchItem(context.getString(R.string.ipc_sdcard_record_switch), null,
                BaseItem.ItemType.FIRST, mTuyaSmartCamera.isSDCardRecordSwitch());
        item.setId(getId());
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        // Only SWITCH acts; isCheck is the new state.
        if (type == OPERATE_TYPE.SWITCH) {
            mTuyaSmartCamera.enableSDCardRecordSwitch(isCheck);
        }
    }
}
