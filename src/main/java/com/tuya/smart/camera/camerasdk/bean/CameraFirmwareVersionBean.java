package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * The camera's firmware upgrade answer (tuya.m.camera.hardware.upgrade.get).
 */
public class CameraFirmwareVersionBean extends UpgradeInfoBean {
}
