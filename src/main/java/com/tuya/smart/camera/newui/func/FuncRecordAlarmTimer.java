/*
 * Shows and sets the camera's post-alarm recording time as one settings row, listed only where the
 * camera reports support. The row is DevFunc's own first row, given the current seconds as its
 * value. A CHECK on an option becomes a call to the camera with the seconds cut from the option's
 * id, while every other action is passed to DevFunc.
 */
package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.func.DevFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.BaseItem;

/**
 * How many seconds the camera records after an alarm. A tap asks the screen to offer the times;
 * the one picked comes back checked, as this id followed by the seconds.
 */
public class FuncRecordAlarmTimer extends DevFunc {
    public static final String ID = "record_alarm_time";
    public static final String[] TIMES = {"30", "60", "180"};
    private final ITuyaSmartCamera mTuyaSmartCamera;

    public FuncRecordAlarmTimer(int msgWhat, ITuyaSmartCamera camera) {
        super(msgWhat);
        mTuyaSmartCamera = camera;
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_record_alarm_timer;
    }

    @Override
    public boolean isSupport() {
        return mTuyaSmartCamera.isSupportRecordAlarmTimer();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> items = super.getDisplayableItemClassType(context);
        // Takes the first row of DevFunc's list as a BaseItem so its value and position can be
        // filled in.
        BaseItem item = (BaseItem) items.get(0);
        item.setValue(context.getString(R.string.ipc_record_alarm_seconds, String.valueOf(mTuyaSmartCamera.getRecordAlarmTimer())));
        item.setType(BaseItem.ItemType.MIDDLE);
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        if (type == OPERATE_TYPE.CHECK) {
            // The option id is ID plus the seconds, so "record_alarm_time60" sends "60".
            mTuyaSmartCamera.setRecordAlarmTimer(menuId.substring(ID.length()));
        } else {
            super.onOperate(menuId, type, isCheck, handler);
        }
    }
}
