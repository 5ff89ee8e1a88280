/*
 * Builds the sound detection settings list and routes taps on it to two feature objects, the
 * on/off switch and the sensitivity mode, which are created once in the constructor. Sensitivity
 * notifications from the camera become handler messages that ask the screen to rebuild the list
 * and to report success or failure.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.newui.func.FuncSoundCheckSwitch;
import com.tuya.smart.camera.newui.func.FuncSoundSensitivityMode;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeaderItem;

/**
 * 此Model提供声音检测相关功能
 */

public class SoundCheckModel extends BaseCameraModel implements ISoundCheckModel {

    private static final String TAG = "SoundCheckModel";

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;

    public SoundCheckModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context, mDevId, mHandler);
        initAllFuncList();
    }

    /**
     * The switch must stay first in this list, because initList treats index 0 as the gate for
     * every other entry.
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncSoundCheckSwitch(mTuyaSmartCamera));
        mFuncList.add(new FuncSoundSensitivityMode(mTuyaSmartCamera));
    }

    /**
     * Rebuilds mData from scratch, starting with a header placeholder. If the switch is
     * unsupported, nothing more is added; if detection is off, only the switch's items are added;
     * if detection is on, the items of every supported feature are added, the switch included.
     * Example: with the switch supported and detection on, the list is header, then switch items,
     * then sensitivity items.
     */
    private void initList() {
        mData.clear();
        //第一个添加一个占位对象
        mData.add(new HeaderItem());

        //是否允许 声音检测
        ICameraFunc func = mFuncList.get(0);
        if (func.isSupport()) {
            if (mTuyaSmartCamera.isSoundCheckOpen()) {
                //添加选项型功能
                for (ICameraFunc item : mFuncList) {
                    if (item.isSupport()) {
                        mData.addAll(item.getDisplayableItemClassType(mContext));
                    }
                }
            } else {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }

    }

    @Override
    public void onOperate(String menuId, ICameraFunc.OPERATE_TYPE type, boolean isCheck) {
        for (ICameraFunc item : mFuncList) {
            // A menu id goes to the first feature whose id equals it or is a prefix of it, so item
            // ids built on a feature id still reach their owner; an unmatched id does nothing.
            if (item.getId().equals(menuId) || menuId.startsWith(item.getId())) {
                item.onOperate(menuId, type, isCheck, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case SOUND_SENSITIVITY: {
                // The list refresh is sent before the result, whether or not the change succeeded;
                // only status 1 counts as success.
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (model.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Every call rebuilds and returns the same list object, so a list held from an earlier
        // call changes too.
        initList();
        return mData;
    }


}
