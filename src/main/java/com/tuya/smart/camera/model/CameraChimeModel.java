/*
 * Holds the chime settings a screen edits before saving: the selected chime mode, and the run time
 * with its bounds. init reads the current mode and run time from the camera. setSelectedModel and
 * setRunTime record edits and post MSG_UPDATE_BUTTON or MSG_UPDATE_TIME to the handler, and
 * setFinal writes the edits back to the camera. A CHIME_SIGNAL event from the camera becomes
 * MSG_FINISH, carrying success or failure.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;

import unnamed.MessageFactory;

public class CameraChimeModel extends BaseCameraModel implements ICameraChimeModel {

    /**
     * NONE means nothing has been chosen yet; while it stays NONE, setFinal writes nothing.
     */
    private ChimeMode selectedModel = ChimeMode.NONE;
    private int runTime = 0;
    /**
     * These defaults leave the range 0..Integer.MAX_VALUE open until init reads the camera's
     * bounds.
     */
    private int maxRunTime = Integer.MAX_VALUE;
    private int minRunTime = 0;
    private static final String TAG = "CameraChimeModel";

    public CameraChimeModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
    }

    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;


    @Override
    public void init() {
        if (mTuyaSmartCamera.isSupportChime()) {
            String value = (String) mTuyaSmartCamera.getChimeValue();
            // A chime value matching none of the three modes leaves the selection unchanged, so it
            // stays NONE on first load.
            if (ChimeMode.MECHIANEL.getDpValue().equals(value)) {
                selectedModel = ChimeMode.MECHIANEL;
            } else if (ChimeMode.DIGITAL.getDpValue().equals(value)) {
                selectedModel = ChimeMode.DIGITAL;
            } else if (ChimeMode.WITHOUT.getDpValue().equals(value)) {
                selectedModel = ChimeMode.WITHOUT;
            }
        }
        if (mTuyaSmartCamera.isSupportChimeTime()) {
            this.maxRunTime = (int) mTuyaSmartCamera.getChimeMaxRunTime();
            this.minRunTime = (int) mTuyaSmartCamera.getChimeMinRunTime();
            this.runTime = (int) mTuyaSmartCamera.getChimeTimeValue();
        }
    }

    @Override
    public void setFinal() {
        L.i(TAG, "model = " + selectedModel + " runtime = " + runTime);
        if (selectedModel == ChimeMode.NONE) return;
        mTuyaSmartCamera.setChimeValue(selectedModel);
        // The mode is written first; the run time follows only for DIGITAL and only if the camera
        // supports it.
        if (selectedModel == ChimeMode.DIGITAL) {
            if (mTuyaSmartCamera.isSupportChimeTime()) {
                mTuyaSmartCamera.setChimeTimeValue(this.runTime);
            }
        }
    }

    @Override
    public int getMaxRunTime() {
        return maxRunTime;
    }

    @Override
    public int getMinRunTime() {
        return minRunTime;
    }

    @Override
    public boolean isSupportRunTime() {
        return mTuyaSmartCamera.isSupportChimeTime();
    }

    @Override
    public ChimeMode getSelectedModel() {
        return selectedModel;
    }

    @Override
    public void setSelectedModel(ChimeMode selectedModel) {
        this.selectedModel = selectedModel;
        L.i(TAG, "model = " + selectedModel);
        // NONE posts no button message, so clearing the selection does not refresh the button.
        if (selectedModel != ChimeMode.NONE) mHandler.sendEmptyMessage(MSG_UPDATE_BUTTON);
    }

    @Override
    public int getRunTime() {
        return runTime;
    }

    @Override
    public void setRunTime(int runTime) {
        // Setting 5 when runTime is already 5 posts nothing; values are not clamped to the min and
        // max here.
        if (this.runTime != runTime) {
            this.runTime = runTime;
            L.i(TAG, "set runtime = " + runTime);
            mHandler.sendEmptyMessage(MSG_UPDATE_TIME);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        // The base handles removal and updates first; this switch reacts only to CHIME_SIGNAL.
        super.onEventMainThread(cameraNotifyModel);
        switch (cameraNotifyModel.getAction()) {
            case CHIME_SIGNAL:
                // Status 1 counts as success and any other status as failure.
                if (cameraNotifyModel.getStatus() == 1) {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, ARG1_OPERATE_SUCCESS));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_FINISH, ARG1_OPERATE_FAIL));
                }
                return;
        }
    }
}
