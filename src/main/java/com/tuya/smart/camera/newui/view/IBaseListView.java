/*
 * Declares what a settings-list screen offers: replacing the rows, starting another activity, and
 * showing or hiding a loading indicator.
 */
package com.tuya.smart.camera.newui.view;

import android.content.Intent;

import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

public interface IBaseListView {
    void updateSettingList(List<IDisplayableItem> data);

    void gotoActivity(Intent intent);

    void showLoading();

    void hideLoading();
}
