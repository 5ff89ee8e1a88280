/*
 * Keeps a chime picker in step with its model. init reads the device's chime mode and run time
 * into the view, and the user's mode picks and run-time steps are written only to the model.
 * setFinal hands the result to the model. After init the view changes only through handleMessage,
 * which reacts to CameraChimeModel's message codes by refreshing the run-time row, showing the
 * finish button, or closing the page.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.model.CameraChimeModel;
import com.tuya.smart.camera.model.ICameraChimeModel;
import com.tuya.smart.camera.view.ISelectedBellTypeView;

import unnamed.ToastUtil;

/**
 * Chime type picker: shows the device's chime type and run time, keeps the user's changes in the
 * model, and closes the page once the device has taken them.
 */
public class CameraChimePresenter extends BasePresenter {
    private final Context mContext;
    private final ISelectedBellTypeView mView;
    private final ICameraChimeModel mModel;

    public CameraChimePresenter(Context context, String devId, ISelectedBellTypeView view) {
        super(context);
        mContext = context;
        mView = view;
        mModel = new CameraChimeModel(context, mHandler, devId);
    }

    public void init() {
        // With an uninitialised camera, init returns without touching the view, so the mode and
        // run time stay unset.
        if (!mModel.isInitCamera()) {
            return;
        }
        mModel.init();
        mView.setMode(mModel.getSelectedModel());
        showRunTime();
    }

    /** The run time shows only for a digital chime on a device that supports it. */
    private void showRunTime() {
        mView.displayRunTime(mModel.isSupportRunTime() && mModel.getSelectedModel() == ChimeMode.DIGITAL);
        int runTime = mModel.getRunTime();
        mView.setRunTime(runTime);
        // The step buttons use the same bounds that addRunTime and minusRunTime check: at the
        // maximum, plus is disabled, and at the minimum, minus is.
        mView.addEnable(runTime < mModel.getMaxRunTime());
        mView.minusEnable(runTime > mModel.getMinRunTime());
    }

    public void selectType(ChimeMode mode) {
        mModel.setSelectedModel(mode);
        // Choosing NONE hides the run time at once; picking another mode does not show it here,
        // because that waits for the next showRunTime.
        if (mode == ChimeMode.NONE) {
            mView.displayRunTime(false);
        }
    }

    public void addRunTime() {
        // Stays within min..max; these steps change only the model, and the shown value is redrawn
        // when a message leads to showRunTime.
        if (mModel.getRunTime() < mModel.getMaxRunTime()) {
            mModel.setRunTime(mModel.getRunTime() + 1);
        }
    }

    public void minusRunTime() {
        if (mModel.getRunTime() > mModel.getMinRunTime()) {
            mModel.setRunTime(mModel.getRunTime() - 1);
        }
    }

    public void setFinal() {
        mModel.setFinal();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CameraChimeModel.MSG_UPDATE_BUTTON:
                mView.displayFinish(true);
                showRunTime();
                break;
            case CameraChimeModel.MSG_UPDATE_TIME:
                showRunTime();
                break;
            case CameraChimeModel.MSG_FINISH:
                // An arg1 of 0 closes the page; any other value shows the fail toast and keeps the
                // page open.
                if (msg.arg1 == 0) {
                    mView.closePage();
                } else {
                    ToastUtil.showToast(mContext, R.string.fail);
                }
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        mModel.onDestroy();
        super.onDestroy();
    }
}
