/*
 * Base for camera screen models: it looks up the device by id, picks the P2P SDK provider from the
 * device's skills, and builds and initialises the camera object through the factory. Subclasses
 * use the protected device, provider and camera fields. Device events from the event bus reach
 * onEventMainThread, which calls CameraConstant.finishCamera on removal; on update it reloads the
 * device and posts MSG_DEVICE_UPDATE to the handler. The host forwards onResume, onPause and
 * onDestroy: onResume may rebuild the camera, and onDestroy unregisters from the bus.
 */
package com.tuya.smart.camera.model;

import android.content.Context;
import android.os.Build;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.event.CameraNotifyEvent;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

import unnamed.ToastUtil;

public abstract class BaseCameraModel extends BaseModel implements CameraNotifyEvent, IPanelModel {

    protected CameraSdkProvider sdkProvider;
    protected ITuyaSmartCamera mTuyaSmartCamera;
    protected DeviceBean mDeviceBean;
    /** The screen is in front: between onResume and onPause. */
    protected boolean isFront;

    /**
     * When the device is unknown, or the provider is TUTK below API 21, no camera is created and
     * mTuyaSmartCamera stays null; isInitCamera reports this case.
     */
    public BaseCameraModel(Context context, String devId, SafeHandler mHandler) {
        super(context, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().register(this);
            Map<String, Object> skills = mDeviceBean.getSkills();
            // No skills means the TUTK provider; otherwise p2pType 1 selects TUTK and any other
            // value, or none, selects TUYA.
            if (null == skills || skills.size() == 0) {
                sdkProvider = CameraSdkProvider.TUTK;
            } else {
                // Integer.valueOf(1).equals matches only an Integer, so a skill stored as the Long
                // 1L or the String "1" selects TUYA.
                if (Integer.valueOf(1).equals(skills.get(P2PTYPE))) {
                    sdkProvider = CameraSdkProvider.TUTK;
                } else {
                    sdkProvider = CameraSdkProvider.TUYA;
                }
            }
            //tutk sdk不支持21以下
            if (sdkProvider == CameraSdkProvider.TUTK && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                ToastUtil.showToast(mContext, R.string.ipc_tutk_not_support);
                CameraConstant.finishCamera();
            } else {
                mTuyaSmartCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(sdkProvider, mDeviceBean);
                mTuyaSmartCamera.init(devId);
            }
        } else {
            CameraConstant.finishCamera();
        }
    }

    /**
     * Re-reads the device from the SDK cache by its own id; if the device is gone the lookup can
     * give null, after which the getters fall back to their defaults.
     */
    protected void updateDeviceBean() {
        if (mDeviceBean != null) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }

    @Override
    public boolean isInitCamera() {
        return mTuyaSmartCamera != null;
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null)
            return mDeviceBean.getName();
        return null;
    }

    @Override
    public String getProductId() {
        if (mDeviceBean != null)
            return mDeviceBean.getProductId();
        return null;
    }

    @Override
    public boolean isOnline() {
        if (mDeviceBean != null)
            return mDeviceBean.getIsOnline();
        return false;
    }

    @Override
    public CameraSdkProvider getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        CameraNotifyModel.ACTION action = cameraNotifyModel.getAction();
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == action) {
            CameraConstant.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == action) {
            updateDeviceBean();
            // Posted after the reload so the handler reads the fresh device.
            mHandler.sendEmptyMessage(MSG_DEVICE_UPDATE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters only when the constructor registered, since registration needed a non-null
        // device, which also set the provider (the device itself may be gone since).
        if (sdkProvider != null) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
    }

    @Override
    public boolean isConnect() {
        return mTuyaSmartCamera.isConnecting();
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null)
            return mDeviceBean.getIsShare();
        return true;
    }

    @Override
    public void onResume() {
        isFront = true;
        // Recreates the camera when the factory no longer holds one, for example after another
        // screen released it; a device that is gone gets none.
        if (mDeviceBean != null && !TuyaSmartCameraFactory.isInitTuyaSmartCamera()) {
            mTuyaSmartCamera = TuyaSmartCameraFactory.generateTuyaSmartCamera(sdkProvider, mDeviceBean);
            mTuyaSmartCamera.init(mDeviceBean.getDevId());
        }
    }

    @Override
    public void onPause() {
        isFront = false;
    }
}
