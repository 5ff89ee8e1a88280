/*
 * Holds the list for the cloud video storage screen, which has a purchase entry and a device state
 * entry, each given the handler code it uses when clicked. Unlike the camera-based models, it
 * takes no device id. The list is built once in the constructor, so getListShowData returns it
 * without rebuilding.
 */
package com.tuya.smart.camera.newui.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.newui.func.FuncBuyVideoCloudStorage;
import com.tuya.smart.camera.newui.func.FuncDeviceState;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeaderItem;

public class VideoCloudStorageModel extends BaseModel implements ICameraFuncModel {
    public static final int MSG_CLICK_BUY_VIDEO_CLOUD_SERVICE = 1111;
    public static final int MSG_CLICK_DEVICE_STATE = 1112;
    private static final String TAG = "VideoCloudStorageModel";
    private static final int MSG_VIDEO_CLOUD_WARNING = 1113;
    private List<ICameraFunc> mFuncList = new ArrayList<>();//所有功能的集合
    private List<IDisplayableItem> mShowData = new ArrayList<>();//排序好且显示好的列表


    public VideoCloudStorageModel(Context context, SafeHandler safeHandler) {
        super(context, safeHandler);
        initAllFuncList();
        initCommonFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncBuyVideoCloudStorage(MSG_CLICK_BUY_VIDEO_CLOUD_SERVICE));
        mFuncList.add(new FuncDeviceState(MSG_CLICK_DEVICE_STATE));
    }

    /**
     * A header placeholder goes first, then the items of each supported feature in list order.
     */
    private void initCommonFuncList() {
        mShowData.clear();
        //第一个添加一个占位对象
        mShowData.add(new HeaderItem());
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport())
                mShowData.addAll(item.getDisplayableItemClassType(mContext));
        }
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public ICameraFunc getCameraFuncById(String menuId) {
        for (ICameraFunc item : mFuncList) {
            if (item.getId().equals(menuId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        return mShowData;
    }

    /**
     * Calibration and night mode do nothing here, and getDevId, getDeviceName and getProductId
     * below always return null, so callers must handle null.
     */
    @Override
    public void startCalibrate() {

    }

    @Override
    public void chooseNightMode(NightStatusMode nightMode) {

    }

    @Override
    public String getDevId() {
        return null;
    }

    @Override
    public String getDeviceName() {
        return null;
    }

    @Override
    public String getProductId() {
        return null;
    }

}
