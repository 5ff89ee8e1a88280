/*
 * Shows the sound-detection list that SoundCheckModel builds, and forwards each tap, switch and
 * check to the model with the matching operate type. The model answers on the main-thread handler:
 * MSG_UPDATE_LIST rebuilds the list from its current data and MSG_OPERATE_FAIL shows a failure
 * toast.
 */
package com.tuya.smart.camera.newui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.camera.newui.model.ISoundCheckModel;
import com.tuya.smart.camera.newui.model.SoundCheckModel;

import unnamed.ToastUtil;

/**
 * The sound-detection settings: the switch, and the sensitivity while detection is on.
 */
public class CameraSoundCheckActivity extends BaseListActivity implements Handler.Callback {
    private final SafeHandler mHandler = new SafeHandler(android.os.Looper.getMainLooper(), this);
    private ISoundCheckModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here leaves mModel null, which is why onDestroy checks it.
        if (isFinishing() || mDevId == null) {
            return;
        }
        mModel = new SoundCheckModel(this, mHandler, mDevId);
        updateSettingList(mModel.getListShowData());
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_sound);
    }

    @Override
    public void onItemClick(String id) {
        // Plain taps always pass false as the value.
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false);
    }

    @Override
    public void onSwitchChanged(String id, boolean isChecked) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isChecked);
    }

    @Override
    public void onCheckChanged(String id, boolean isChecked) {
        mModel.onOperate(id, ICameraFunc.OPERATE_TYPE.CHECK, isChecked);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == SoundCheckModel.MSG_UPDATE_LIST) {
            updateSettingList(mModel.getListShowData());
        } else if (msg.what == SoundCheckModel.MSG_OPERATE_FAIL) {
            ToastUtil.showToast(this, R.string.fail);
        }
        // Every message counts as handled, even one with an unknown number.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped first so none reaches the list after the model is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
