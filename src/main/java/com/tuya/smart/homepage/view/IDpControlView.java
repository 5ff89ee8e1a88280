package com.tuya.smart.homepage.view;

import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.List;

/**
 * The view of the quick dp control: shows the dialog of dp pages for a device.
 */
public interface IDpControlView {
    void startControl();

    void stopControl();

    /**
     * Builds one page per bean and returns the dialog it shows.
     */
    CustomDialog showControlDialog(List<ContentViewPagerBean> contentViewPagerBeans, ITuyaDevice device);

    void showToast(int strId);

    void onDestroy();
}
