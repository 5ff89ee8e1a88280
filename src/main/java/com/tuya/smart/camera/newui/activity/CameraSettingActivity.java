/*
 * Builds the settings screen from what the camera reports it supports: one func is made per
 * settings list, and only the funcs whose isSupport is true add their items, below a header. A tap
 * on a row goes to each func whose id matches, together with the main-thread handler, and
 * handleMessage maps the message number to the screen to open, passing the device id along.
 * Supports are read once in onCreate and not refreshed.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.FaceDetectActivity;
import com.tuya.smart.camera.activity.ScreenNapShotActivity;
import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.func.DevFunc;
import com.tuya.smart.camera.model.FaceDetectModel;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.HeaderItem;

/**
 * The camera's settings: a row for each settings list the camera has (storage card, sound
 * detection, cloud storage, chime type, motion detection area, face recognition); a tap opens that list.
 */
public class CameraSettingActivity extends BaseListActivity implements Handler.Callback {
    /**
     * Each number is given to one row's func and matched again in handleMessage to choose the
     * screen to open.
     */
    private static final int MSG_STORAGE = 1;
    private static final int MSG_SOUND = 2;
    private static final int MSG_CLOUD = 3;
    private static final int MSG_CHIME = 4;
    private static final int MSG_FACE = 5;
    private static final int MSG_MOTION_AREA = 6;
    /**
     * Bound to the main looper, so handleMessage and the screen launches run on the UI thread.
     */
    private final SafeHandler mHandler = new SafeHandler(android.os.Looper.getMainLooper(), this);
    private final List<ICameraFunc> mFuncs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a device id, or when the base class is already finishing, no list is built.
        if (isFinishing() || mDevId == null) {
            return;
        }
        ITuyaSmartCamera camera = TuyaSmartCameraFactory.generateTuyaSmartCamera(CameraSdkProvider.TUYA,
                TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId));
        // The camera is initialised with the device id before any support query is made.
        camera.init(mDevId);
        mFuncs.add(row(MSG_STORAGE, R.string.camera_settings_storage, camera.isSupportSDcardStatus()));
        mFuncs.add(row(MSG_SOUND, R.string.camera_settings_sound, camera.isSupportSoundCheck()));
        mFuncs.add(row(MSG_CLOUD, R.string.camera_settings_cloud, camera.isSupportCloudStorage()));
        mFuncs.add(row(MSG_CHIME, R.string.camera_settings_chime, camera.isSupportChime()));
        mFuncs.add(row(MSG_MOTION_AREA, R.string.camera_settings_motion_area, camera.isSupportMotionDesignateScreenSetting()));
        // The face row decides for itself whether it is shown, through the model's own isSupport.
        mFuncs.add(new FaceDetectModel(camera, MSG_FACE));
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(new HeaderItem());
        for (ICameraFunc func : mFuncs) {
            if (func.isSupport()) {
                items.addAll(func.getDisplayableItemClassType(this));
            }
        }
        updateSettingList(items);
    }

    /**
     * Makes a func whose name and support are fixed when it is created; a change on the device
     * shows up only when the screen is opened again.
     */
    private static DevFunc row(int msg, final int name, final boolean support) {
        return new DevFunc(msg) {
            @Override
            public int getNameResId() {
                return name;
            }

            @Override
            public boolean isSupport() {
                return support;
            }
        };
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_title);
    }

    @Override
    public void onItemClick(String id) {
        // Every func with a matching id is called, not just the first.
        for (ICameraFunc func : mFuncs) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
            }
        }
    }

    @Override
    public void onSwitchChanged(String id, boolean isChecked) {
    }

    @Override
    public void onCheckChanged(String id, boolean isChecked) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        Class<?> screen;
        // Chime opens its screen through its own helper and returns early; any other unknown
        // number returns false so the message is left unhandled.
        switch (msg.what) {
            case MSG_STORAGE:
                screen = CameraStorageCardActivity.class;
                break;
            case MSG_SOUND:
                screen = CameraSoundCheckActivity.class;
                break;
            case MSG_CLOUD:
                screen = CameraCloudStorageActivity.class;
                break;
            case MSG_FACE:
                screen = FaceDetectActivity.class;
                break;
            case MSG_MOTION_AREA:
                screen = ScreenNapShotActivity.class;
                break;
            case MSG_CHIME:
                SelectBellTypeActivity.gotoSelectBellTypeActivity(mDevId, this, 0);
                return true;
            default:
                return false;
        }
        // The target screen gets the device id under the camera-uuid extra.
        gotoActivity(new Intent(this, screen).putExtra(IPanelModel.EXTRA_CAMERA_UUID, mDevId));
        return true;
    }
}
