/*
 * Turns the camera's storage value into three read-only rows (total, used, free). Each row is
 * labelled from NAMES and sized from the matching part of the value. Taps do nothing, and the rows
 * show only where the camera reports card status.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;
import android.text.format.Formatter;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItem;
import unnamed.TextItem;

/**
 * The storage card's capacity: total, used and free, from the device's storage dp ("total|used|free"
 * in KB).
 */
public class FuncSDCardStorage implements ICameraFunc {
    private static final int[] NAMES = {R.string.ipc_sdcard_total, R.string.ipc_sdcard_used, R.string.ipc_sdcard_free};
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncSDCardStorage(ITuyaSmartCamera camera) {
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return "sd_storge";
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportSDcardStatus();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Splits on a literal '|'; the bar is escaped because split takes a regular expression.
        String[] kb = String.valueOf(mTuyaSmartCamera.getSDCardStorageValue()).split("\\|");
        List<IDisplayableItem> items = new ArrayList<>();
        for (int i = 0; i < NAMES.length; i++) {
            String size = "";
            // A part is shown only when the value has exactly three parts and that part is all
            // digits, so "1024|256|768" fills every row while "1024|256" leaves every size empty.
            if (kb.length == NAMES.length && kb[i].matches("\\d+")) {
                size = Formatter.formatShortFileSize(context, Long.parseLong(kb[i]) * 1024);
            }
            TextItem item = DelegateUtil.generateTextItem(context.getString(NAMES[i]), size);
            // Ids are the function id plus the index, sd_storge0 to sd_storge2.
            item.setId(getId() + i);
            item.setType(i == 0 ? BaseItem.ItemType.FIRST : i == NAMES.length - 1 ? BaseItem.ItemType.LAST : BaseItem.ItemType.MIDDLE);
            items.add(item);
        }
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
    }
}
