package com.tuya.smart.camera.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ActivityLauncher;
import unnamed.LoadingUtil;

/**
 * A camera screen: the device it shows (mDevId, from the extra "extra_camera_uuid"); it stays attached while it lives,
 * so that CameraConstant.finishCamera closes it with the others.
 */
public abstract class BaseCameraActivity extends BaseActivity {
    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; null when the extra is missing.
        mDevId = getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID);
        // Paired with detachActivity in onDestroy; subclasses that override either must call
        // super.
        CameraConstant.attachActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, so the list no longer holds the screen once it is torn
        // down.
        CameraConstant.detachActivity(this);
        super.onDestroy();
    }

    public void finishActivity() {
        finish();
    }

    /** True when the screen shows its own title: the toolbar then shows none. */
    protected boolean isUseCustomTheme() {
        return false;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Clears the title only after the base toolbar set one; the toolbar may be absent.
        if (isUseCustomTheme() && mToolBar != null) {
            mToolBar.setTitle(null);
        }
    }

    protected void setNavigationIcon(Drawable icon) {
        // The toolbar may be absent; then the icon is skipped.
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(icon);
        }
    }

    public void showLoading() {
        LoadingUtil.show(this);
    }

    public void hideLoading() {
        LoadingUtil.hide();
    }

    public void gotoActivity(Intent intent) {
        ActivityLauncher.start(this, intent, 0, 0, false);
    }
}
