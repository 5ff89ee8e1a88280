/*
 * Declares the callbacks of the point-editing screen: a change notice, the current point list, and
 * a toast built from a CameraCloudPlatformError.
 */
package com.tuya.smart.camera.newui.view;

import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;

import java.util.List;

/**
 * The screen that renames and deletes memory points.
 */
public interface ICameraCloudPlatformCollectionEditView {

    void notifyModify();

    void notifyPointList(List<CloudPlatformPointsBean> points);

    void showResultToast(CameraCloudPlatformError error);
}
