/*
 * Declares the model behind a camera settings list: it supplies the rows and returns the
 * ICameraFunc for a menu id. It also starts calibration, picks the night mode and reports the
 * device's id, name and product.
 */
package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.camerasdk.mode.NightStatusMode;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** A settings list made of camera functions. */
public interface ICameraFuncModel {
    void onDestroy();

    ICameraFunc getCameraFuncById(String menuId);

    List<IDisplayableItem> getListShowData();

    void startCalibrate();

    void chooseNightMode(NightStatusMode nightMode);

    String getDevId();

    String getDeviceName();

    String getProductId();
}
