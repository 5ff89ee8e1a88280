/*
 * Presents sound sensitivity as a title followed by one check row per level, with the camera's
 * current level checked. LEVELS holds the dp values and NAMES holds their labels at the same
 * index. Checking a row sends the level taken from the end of its id to the camera. The list is
 * shown only where the camera reports support.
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
import unnamed.CheckItem;

/**
 * The sound detection's sensitivity: a title and one option row per level, the row's id being
 * this id followed by the level's dp value.
 */
public class FuncSoundSensitivityMode implements ICameraFunc {
    private static final String[] LEVELS = {"0", "1"};
    private static final int[] NAMES = {R.string.ipc_sound_sensitivity_low, R.string.ipc_sound_sensitivity_high};
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncSoundSensitivityMode(ITuyaSmartCamera camera) {
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return "decibel_sensitivity";
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportSoundSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(DelegateUtil.generateTitleItem(context.getString(R.string.ipc_sound_sensitivity), null));
        // The current value is compared as a string, so a level outside LEVELS leaves no row
        // checked.
        String current = String.valueOf(mTuyaSmartCamera.getSoundSensitivity());
        for (int i = 0; i < LEVELS.length; i++) {
            CheckItem item = DelegateUtil.generateCheckItem(context.getString(NAMES[i]), null,
                    i == 0 ? BaseItem.ItemType.FIRST : BaseItem.ItemType.LAST, LEVELS[i].equals(current));
            item.setId(getId() + LEVELS[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        // Only a check that turns a row on acts, so "decibel_sensitivity1" sends "1"; an uncheck
        // is ignored.
        if (type == OPERATE_TYPE.CHECK && isCheck) {
            mTuyaSmartCamera.setSoundSensitivity(menuId.substring(getId().length()));
        }
    }
}
