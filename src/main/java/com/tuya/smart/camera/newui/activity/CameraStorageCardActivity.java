/*
 * Shows the storage-card list from StorageCardModel and asks the device whether a card exists and
 * how full it is; all answers arrive on the main-thread handler and rebuild the list. When the
 * device reports no card, a single notice row replaces the model's rows. Mode and alarm-time
 * messages open a chooser whose pick goes back to the model as a check. Formatting asks for
 * confirmation, then shows a progress dialog that the handler updates by polling the model once
 * per interval until it finishes or fails.
 */
package com.tuya.smart.camera.newui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.func.FuncRecordAlarmTimer;
import com.tuya.smart.camera.newui.func.FuncRecordModel;
import com.tuya.smart.camera.newui.model.IStorageCardModel;
import com.tuya.smart.camera.newui.model.StorageCardModel;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeaderItem;
import unnamed.ToastUtil;

/**
 * The storage-card settings: capacity, recording switch, mode and alarm time, and format with its
 * progress; a camera without a card shows that instead.
 */
public class CameraStorageCardActivity extends BaseListActivity implements Handler.Callback {
    /**
     * Poll tick this activity sends to itself during a format.
     */
    private static final int MSG_FORMAT_PERCENT = 1;
    /**
     * Delay between progress polls, in milliseconds.
     */
    private static final int FORMAT_POLL_MS = 1000;
    private final SafeHandler mHandler = new SafeHandler(android.os.Looper.getMainLooper(), this);
    private IStorageCardModel mModel;
    private ProgressDialog mProgress;
    /**
     * Set from the card-status answer; while true, showList ignores the model's rows.
     */
    private boolean mNoCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing() || mDevId == null) {
            return;
        }
        mModel = new StorageCardModel(this, mHandler, mDevId);
        showList();
        // Both requests answer through mHandler, and each answer rebuilds the list.
        mModel.isExistSDCard();
        mModel.requestSDStorage();
    }

    private void showList() {
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(new HeaderItem());
        if (mNoCard) {
            items.add(DelegateUtil.generateTextItem(getString(R.string.ipc_sdcard_none), null));
        } else {
            items.addAll(mModel.getListShowData());
        }
        updateSettingList(items);
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_storage);
    }

    @Override
    public void onItemClick(final String id) {
        // Formatting needs a confirm in a dialog; every other row goes to the model directly.
        if ("sd_format".equals(id)) {
            new AlertDialog.Builder(this).setTitle(R.string.ipc_sdcard_format).setMessage(R.string.ipc_sdcard_format_confirm)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.Confirm, (dialog, which) -> mModel.onOperateClick(id)).show();
        } else {
            mModel.onOperateClick(id);
        }
    }

    @Override
    public void onSwitchChanged(String id, boolean isChecked) {
        mModel.onOperateSwitch(id, isChecked);
    }

    @Override
    public void onCheckChanged(String id, boolean isChecked) {
        mModel.onOperateCheck(id, isChecked);
    }

    /** Offers the values of a row; the one picked goes back as a check of the row's id and value. */
    private void pick(final String funcId, final String[] values, String[] names) {
        // The chosen value is appended to the row id and sent as a checked check, so funcId "a"
        // with value "b" arrives as "ab".
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> mModel.onOperateCheck(funcId + values[which], true)).show();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.MSG_SDCARD_STATUS:
                // No card only when the query succeeded (arg1 0) and the reported value equals
                // NO_SDCARD as text; any other answer shows the normal rows.
                mNoCard = msg.arg1 == 0 && String.valueOf(IPanelModel.NO_SDCARD).equals(String.valueOf(msg.obj));
                showList();
                break;
            case IPanelModel.MSG_SD_STATUS:
            case StorageCardModel.MSG_UPDATE_LIST:
                showList();
                break;
            case StorageCardModel.MSG_OPERATE_FAIL:
                ToastUtil.showToast(this, R.string.fail);
                break;
            case StorageCardModel.MSG_RECORD_MODE:
                // Display names are built by index from MODE_NAMES, so it must be at least as long
                // as MODES.
                String[] modes = new String[FuncRecordModel.MODES.length];
                for (int i = 0; i < modes.length; i++) {
                    modes[i] = getString(FuncRecordModel.MODE_NAMES[i]);
                }
                pick(FuncRecordModel.ID, FuncRecordModel.MODES, modes);
                break;
            case StorageCardModel.MSG_ALARM_TIMER:
                String[] times = new String[FuncRecordAlarmTimer.TIMES.length];
                for (int i = 0; i < times.length; i++) {
                    // Each alarm time is put into the seconds label as its argument.
                    times[i] = getString(R.string.ipc_record_alarm_seconds, FuncRecordAlarmTimer.TIMES[i]);
                }
                pick(FuncRecordAlarmTimer.ID, FuncRecordAlarmTimer.TIMES, times);
                break;
            case IPanelModel.MSG_SD_FORMAT:
                // arg1 0 means the format started: a progress dialog the user cannot cancel is
                // shown, and the first poll comes after one interval.
                if (msg.arg1 == 0) {
                    mProgress = new ProgressDialog(this);
                    mProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mProgress.setTitle(R.string.ipc_sdcard_formatting);
                    mProgress.setCancelable(false);
                    mProgress.show();
                    mHandler.sendEmptyMessageDelayed(MSG_FORMAT_PERCENT, FORMAT_POLL_MS);
                } else {
                    ToastUtil.showToast(this, R.string.fail);
                }
                break;
            case MSG_FORMAT_PERCENT:
                // The answer comes back as MSG_SD_FROMAT_PERCENT_UPDATE.
                mModel.requestSDFormatPercent();
                break;
            case IPanelModel.MSG_SD_FROMAT_PERCENT_UPDATE:
                updateFormatPercent(msg);
                break;
            default:
                break;
        }
        return true;
    }

    /** The format's progress: polled each second until the device reports 100; a negative value or a failed answer ends it. */
    private void updateFormatPercent(Message msg) {
        // Answers arriving after the dialog has closed are ignored.
        if (mProgress == null) {
            return;
        }
        // A failed answer (arg1 not 0) counts as -1; otherwise obj must hold an integer, e.g. "40"
        // sets the bar to 40 and polls again, while "100" ends the format.
        int percent = msg.arg1 != 0 ? -1 : Integer.parseInt(String.valueOf(msg.obj));
        if (percent < 0) {
            mProgress.dismiss();
            mProgress = null;
            ToastUtil.showToast(this, R.string.fail);
            return;
        }
        if (percent >= 100) {
            mProgress.dismiss();
            mProgress = null;
            ToastUtil.showToast(this, R.string.ipc_sdcard_format_done);
            // After a finished format the capacity is asked for again so the list shows the
            // emptied card.
            mModel.requestSDStorage();
        } else {
            mProgress.setProgress(percent);
            mHandler.sendEmptyMessageDelayed(MSG_FORMAT_PERCENT, FORMAT_POLL_MS);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes any pending poll so no progress request is made after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        if (mProgress != null) {
            mProgress.dismiss();
        }
        if (mModel != null) {
            mModel.onDestroy();
        }
        super.onDestroy();
    }
}
