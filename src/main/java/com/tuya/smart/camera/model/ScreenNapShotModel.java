/*
 * Holds the motion-detection region the user draws on the camera preview and syncs it with the
 * device. setScreenNapShot converts and stores a drawn rectangle, publishScreenNapshot sends it as
 * JSON, and cancelSnapshot drops it so a later publish sends nothing. getScreenNapShot reads the
 * device's current setting into the same field and reports it on the handler. The device's
 * confirmation of a save arrives as a motion-monitor event and is reported as MSG_SCREENSHOT_SET.
 */
package com.tuya.smart.camera.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.utils.Constants;

import unnamed.MessageFactory;
import unnamed.ScreenRegionBounds;

public class ScreenNapShotModel extends BaseCameraModel implements IScreenNapShotModel {

    public static final int MSG_SCREENSHOT_SET = 10001;
    public static final int MSG_SCREENSHOT_GET = 10002;

    /**
     * Pending or last-read region setting; null until a region is drawn or read, and again after
     * cancelSnapshot.
     */
    private CameraMotionDesignatedScreenBean motionDesignatedScreenBean;

    public ScreenNapShotModel(Context context, String mDevId, SafeHandler mHandler) {
        super(context, mDevId, mHandler);
    }


    @Override
    public void setScreenNapShot(int nativeX1, int nativeY1, int nativeX2, int nativeY2) {
        if (motionDesignatedScreenBean == null) {
            motionDesignatedScreenBean = new CameraMotionDesignatedScreenBean();
        }
        // Only one region is stored, in slot zero, and it replaces any earlier region.
        motionDesignatedScreenBean.setNum(1);
        // Converts the drawn corner points into a region using the current native and screen sizes,
        // so these must be up to date before the call.
        CameraMotionDesignatedScreenBean.Region region = Constants.nativeToRegion(nativeX1, nativeY1, nativeX2, nativeY2,
                ScreenRegionBounds.nativeScreenRightX, ScreenRegionBounds.nativeScreenBottomY,
                ScreenRegionBounds.screenWidth, ScreenRegionBounds.screenHeight);
        motionDesignatedScreenBean.setRegion0(region);
    }


    @Override
    public void publishScreenNapshot() {
        // Does nothing when the camera lacks region support or no region is pending, so no message
        // is posted in those cases.
        if (mTuyaSmartCamera.isSupportMotionDesignateScreenSetting()) {
            if (motionDesignatedScreenBean != null) {
                String value = JSONObject.toJSONString(motionDesignatedScreenBean);
                mTuyaSmartCamera.setMotionDesignateScreenSetting(value);
            }
        }
    }

    @Override
    public void cancelSnapshot() {
        motionDesignatedScreenBean = null;
    }

    @Override
    public void getScreenNapShot() {
        if (mTuyaSmartCamera.isSupportMotionDesignateScreenSetting()) {
            String designateScreenSettingValue = (String) mTuyaSmartCamera.getMotionDesignateScreenSetting();
            if (!TextUtils.isEmpty(designateScreenSettingValue)) {
                // The parsed value replaces any pending drawn region, so a later publish resends
                // what the device already holds.
                motionDesignatedScreenBean = JSONObject.parseObject(designateScreenSettingValue, CameraMotionDesignatedScreenBean.class);
                mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT_GET, ARG1_OPERATE_SUCCESS, motionDesignatedScreenBean));
            }else {
                //未获取到移动侦测数据
                mHandler.sendMessage(MessageFactory.createMessage(MSG_SCREENSHOT_GET, ARG1_OPERATE_FAIL));
            }

        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel model) {
        super.onEventMainThread(model);
        switch (model.getAction()) {
            case MOTION_MONITOR:
                motionMonitorEventDeal(model);
                break;
        }
    }

    /**
     * 移动侦测事件处理
     *
     * @param model
     */
    private void motionMonitorEventDeal(CameraNotifyModel model) {
        // Only a status of 1 for the screen-setting sub-action is reported; other statuses post
        // nothing, so a failed save gets no message.
        if (CameraNotifyModel.SUB_ACTION.MOTION_SCREEN_SETTING == model.getSubAction() && model.getStatus() == 1) {
            resultSuccess(MSG_SCREENSHOT_SET, model.getObj());
        }
    }

}
