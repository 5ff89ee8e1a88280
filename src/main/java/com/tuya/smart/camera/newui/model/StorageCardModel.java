/*
 * Backs the SD card settings screen. Five storage features are built once in a fixed order over
 * the inherited camera, and each list request rebuilds the display items of the features the
 * camera supports. Clicks, switches and checks are routed to the feature whose id matches. Camera
 * notifications about motion recording, the SD card, the record switch and the record mode are
 * turned into messages on the handler the screen supplied. Requests for SD status, storage, format
 * and format progress are passed straight to the camera.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.model.BaseCameraModel;
import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.newui.func.FuncRecordAlarmTimer;
import com.tuya.smart.camera.newui.func.FuncRecordModel;
import com.tuya.smart.camera.newui.func.FuncSDCardFormat;
import com.tuya.smart.camera.newui.func.FuncSDCardRecordSwitch;
import com.tuya.smart.camera.newui.func.FuncSDCardStorage;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.MessageFactory;

public class StorageCardModel extends BaseCameraModel implements IStorageCardModel {
    /**
     * Result codes for list refreshes and operations; these three share their values with the
     * sound check model's messages.
     */
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_MOTION_MONITOR_RECORD_SUCC = 111;
    public static final int MSG_MOTION_MONITOR_RECORD_FAIL = 112;
    public static final int MSG_UMOUNT_SUCC = 113;
    public static final int MSG_UMOUNT_FAIL = 114;
    public static final int MSG_FORMAT_SUCC = 115;
    public static final int MSG_FORMAT_FAIL = 116;
    public static final int MSG_SDCARD_IS_NONE = 117;
    /**
     * MSG_RECORD_MODE and MSG_ALARM_TIMER are handed to their features in initData, so those
     * features are given these codes.
     */
    public static final int MSG_RECORD_MODE = 118;
    public static final int MSG_ALARM_TIMER = 119;

    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();

    public StorageCardModel(Context context, SafeHandler mHandler, String mDevId) {
        super(context, mDevId, mHandler);
        initData();
    }

    /**
     * The order of this list is the display order, since initList walks it front to back; unlike
     * the sound check list, no header placeholder is added.
     */
    private void initData() {
        mAllFuncList.add(new FuncSDCardStorage(mTuyaSmartCamera));
        mAllFuncList.add(new FuncSDCardRecordSwitch(mTuyaSmartCamera));
        mAllFuncList.add(new FuncRecordModel(MSG_RECORD_MODE,mTuyaSmartCamera));
        mAllFuncList.add(new FuncRecordAlarmTimer(MSG_ALARM_TIMER,mTuyaSmartCamera));
        mAllFuncList.add(new FuncSDCardFormat(mTuyaSmartCamera));
    }

    /**
     * Items are appended only for supported features, so an unsupported feature leaves no row; the
     * list is cleared first so that repeated calls do not duplicate rows.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc item : mAllFuncList) {
            if (item.isSupport())
                mData.addAll(item.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public boolean isSDCardRecordSwitch() {
        return mTuyaSmartCamera.isSDCardRecordSwitch();
    }

    /**
     * Returns nothing: it only asks the camera for SD status, and it does nothing at all when the
     * camera does not support status requests.
     */
    @Override
    public void isExistSDCard() {
        if (mTuyaSmartCamera.isSupportSDcardStatus()) {
            mTuyaSmartCamera.requestSDStatus();
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperateClick(String menuId) {
        for (ICameraFunc item : mAllFuncList) {
            // Clicks and switches need an exact id match; the first matching feature handles the
            // event, and an unknown id is ignored.
            if (item.getId().equals(menuId)){
                item.onOperate(menuId,ICameraFunc.OPERATE_TYPE.CLICK,false, mHandler);
                return;
            }
        }
    }

    @Override
    public void onOperateSwitch(String menuId, boolean isSwitch) {
        for (ICameraFunc item : mAllFuncList) {
            if (item.getId().equals(menuId)){
                item.onOperate(menuId,ICameraFunc.OPERATE_TYPE.SWITCH,isSwitch, mHandler);
                return;
            }
        }
    }

    @Override
    public void onOperateCheck(String menuId, boolean isCheck) {
        for (ICameraFunc item : mAllFuncList) {
            // Checks also match by prefix, so a sub-option id made of a feature id plus a suffix
            // reaches its feature; since the first match wins, feature order decides the owner
            // when prefixes overlap.
            if (item.getId().equals(menuId) || menuId.startsWith(item.getId())){
                item.onOperate(menuId,ICameraFunc.OPERATE_TYPE.CHECK,isCheck, mHandler);
                return;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        // The base handler runs first; here only the actions below are handled, and any other
        // action is left to the base handler.
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case MOTION_MONITOR:
                // Only native recording results are reported, and other motion sub-actions are
                // dropped. The object is cast to String, so a failure event must carry a string or
                // null.
                if (model.getSubAction() == CameraNotifyModel.SUB_ACTION.RECORD_NATIVE) {
                    if (model.getStatus() == 1)
                        resultSuccess(MSG_MOTION_MONITOR_RECORD_SUCC, null);
                    else
                        resultError(MSG_MOTION_MONITOR_RECORD_FAIL, model.getErrorCode(), (String) model.getObj());
                }
                break;
            case SDCARD:
                sdcardEventDeal(model);
                break;
            case SDCARD_RECORD_SWITCH:
            // Both cases share one block: a list refresh is always sent, followed by success for
            // status 1 and failure for any other status.
            case RECORD_MODEL:{
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (model.getStatus() == 1){
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                }else{
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            }
        }
    }

    /**
     * For every sub-action except UMOUNT, status 1 means success and 2 means failure, and any
     * other status sends nothing; under UMOUNT, any status other than 1 counts as failure. Success
     * messages carry the event's object and failure messages its error message, except that
     * SDCARD_STATUS failures also carry the object and FORMAT success carries nothing extra.
     */
    private void sdcardEventDeal(CameraNotifyModel model) {
        switch (model.getSubAction()) {
            case FORMAT:
                switch (model.getStatus()) {
                    case 1:
                        //success
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_SUCCESS));
                        break;
                    case 2:
                        //failed
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FORMAT, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                        break;

                }
                break;
            case PROGRESS:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_SUCCESS, model.getObj()));
                        break;
                    case 2:
                        //failed
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_FROMAT_PERCENT_UPDATE, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                        break;
                }
                break;
            case REQUEST_STORAGE:
                switch (model.getStatus()) {
                    case 1:
                        //success
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_STATUS, ARG1_OPERATE_SUCCESS, model.getObj()));
                        break;
                    case 2:
                        //failed
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SD_STATUS, ARG1_OPERATE_FAIL, model.getErrorMsg()));
                        break;
                }
                break;
            case UMOUNT:
                if (model.getStatus() == 1)
                    resultSuccess(MSG_UMOUNT_SUCC, null);
                else
                    resultError(MSG_UMOUNT_FAIL, model.getErrorCode(), (String) model.getObj());
                break;
            case SDCARD_STATUS:
                switch (model.getStatus()) {
                    case 1:
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_SUCCESS, model.getObj()));
                        break;
                    case 2:
                        //failed
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_SDCARD_STATUS, ARG1_OPERATE_FAIL, model.getObj()));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }




    @Override
    public void requestSDFormatPercent() {
        // These three calls pass straight through to the camera and return nothing themselves.
        mTuyaSmartCamera.requestFormatStatus();
    }

    @Override
    public void requestSDStorage() {
        mTuyaSmartCamera.requestSDStorage();
    }

    @Override
    public void formatSDCard() {
        mTuyaSmartCamera.formatSdcard();
    }

}
