/*
 * Base screen for camera settings shown as a vertical list of displayable items. onCreate resolves
 * the device id from saved state or the launching intent and registers the activity with
 * CameraConstant. It then builds the title bar and the RecyclerView with a shared adapter.
 * Subclasses supply the title and may supply their own layout, which must contain the list view.
 * Presenters push rows through updateSettingList and can open screens and show loading; isFront
 * tells whether the page is visible.
 */
package com.tuya.smart.camera.newui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.view.IBaseListView;
import com.tuya.smart.camera.utils.CameraConstant;
import com.tuya.smart.cmera.uiview.adapter.CameraSettingCommonRecycleAdapter;
import com.tuya.smart.cmera.uiview.adapter.OnItemOperateListener;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.LoadingUtil;

/**
 * 列表Acitivity
 */
public abstract class BaseListActivity extends BaseActivity implements IBaseListView,
        OnItemOperateListener {

    protected boolean isFront;
    protected RecyclerView rv;
    protected CameraSettingCommonRecycleAdapter mAdapter;
    protected String mDevId;

    /**
     * Returns -1 as a sentinel meaning use the default list layout; subclasses override it to
     * supply their own.
     */
    protected int getContentViewId() {
        return -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mDevId = savedInstanceState.getString("devId");
        }
        int id = getContentViewId();
        if (id == -1) {
            id = R.layout.camera_activity_newui_base_list;
        }
        CameraConstant.attachActivity(this);
        // setContentView must run before initView, which looks up rv_common_list in this layout.
        setContentView(id);
        checkDevId();
        initTitleBar();
        initView();
    }

    private void checkDevId() {
        Intent intent = getIntent();
        if (mDevId == null && intent == null) {
            CameraConstant.finishCamera();
            finish();
            return;
        }
        // An id in the intent extra takes precedence over one restored from saved state; if the
        // home SDK does not know that device, the camera flow and this screen are finished.
        if (mDevId == null && null == intent.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID)) {
            CameraConstant.finishCamera();
            return;
        } else if (null != intent.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID)) {
            mDevId = intent.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID);
            if (TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId) == null) {
                CameraConstant.finishCamera();
                finish();
            }
            return;
        }
    }

    private void initTitleBar() {
        initToolbar();
        setTitle(getActivityTitle());
        setToolBarColor(Color.WHITE);
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attachActivity call made in onCreate.
        CameraConstant.detachActivity(this);
    }

    /**
     * 子类必须实现
     *
     * @return 返回toolbar的title
     */
    abstract String getActivityTitle();

    private void initView() {
        mAdapter = new CameraSettingCommonRecycleAdapter(this, this);
        rv = (RecyclerView) findViewById(R.id.rv_common_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(manager);
        rv.setAdapter(mAdapter);
    }

    @Override
    protected String getPageName() {
        // Uses the base class name, so every subclass reports the same page name.
        return BaseListActivity.class.getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void updateSettingList(List<IDisplayableItem> data) {
        // Replaces the adapter's items and redraws the whole list.
        mAdapter.setItems(data);
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void gotoActivity(Intent intent) {
        ActivityLauncher.start(this, intent, 0, 0, false);
    }

    @Override
    public void onProgressChanged(String id, int progress) {

    }

    @Override
    public void onThirdSupportClick(String id) {

    }

    @Override
    public void showLoading() {
        LoadingUtil.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtil.hide();
    }
}
