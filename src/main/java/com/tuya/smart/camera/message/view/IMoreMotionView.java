/*
 * Callbacks a motion-message screen implements so its presenter can drive it. Through them the
 * presenter pushes message lists, classification lists, calendar data and a delete count, shows or
 * hides loading, switches the list into or out of edit mode, sets the menu title, shows toasts and
 * starts activities.
 */
package com.tuya.smart.camera.message.view;

import android.content.Intent;

import com.tuya.smart.camera.message.bean.CameraMessageBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;

import java.util.List;
import java.util.Map;

public interface IMoreMotionView {

    void updateMotionView(List<CameraMessageBean> cameraMessageBeans);

    void updateClassifyData(List<CameraMessageClassifyBean> cameraMessageClassifyBeans);

    void showLoading();

    void hideLoading();

    void updateDeleteMessageCount(int deleteCount);

    void updateCalendarData(Map<String, List<String>> msgCountDays);

    void setMenuTitle(int title);

    void gotoActivity(Intent intent);

    void showToast(int resId, int timeLength);

    void queryCalendarData();

    void changeMotionRecyclewView(boolean edit);

}
