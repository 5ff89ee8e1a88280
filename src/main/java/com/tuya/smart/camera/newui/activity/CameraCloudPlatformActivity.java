package com.tuya.smart.camera.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.camerasdk.mode.MemoryCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.MemoryTimeCruiseMode;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.presenter.CameraCloudPlatformPresenter;
import com.tuya.smart.camera.newui.view.ICameraCloudPlatformView;
import com.tuya.smart.cmera.uiview.view.NewUIPTZControlView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.ToastUtil;

/**
 * The pan-tilt screen: move the camera, the memory points (go to, add here, rename, edit), cruise
 * and its mode and time, motion tracking, human filter, and the cloud-storage state with the
 * motion events of the last recorded day.
 */
public class CameraCloudPlatformActivity extends BaseCameraActivity implements ICameraCloudPlatformView {

    private CameraCloudPlatformPresenter mPresenter;
    private TextView tvCloudState;
    private TextView tvCloudTip;
    private Button btnCloudBuy;
    private LinearLayout llMotionRanges;
    private TextView tvCruiseState;
    private NewUIPTZControlView ptzControl;
    private LinearLayout llPoints;
    private Button btnPointAdd;
    private Switch swCruise;
    private RadioButton rbCruiseMemory;
    private RadioButton rbCruiseFull;
    private RadioButton rbCruiseAllDay;
    private RadioButton rbCruiseSchedule;
    private TextView tvCruiseTime;
    private Switch swTracking;
    private Switch swHumanFilter;

    @Override
    protected String getPageName() {
        return "CameraCloudPlatformActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_cloud_platform);
        setTitle(getString(R.string.camera_ptz_title));
        setDisplayHomeAsUpEnabled();
        tvCloudState = (TextView) findViewById(R.id.tv_cloud_state);
        tvCloudTip = (TextView) findViewById(R.id.tv_cloud_tip);
        btnCloudBuy = (Button) findViewById(R.id.btn_cloud_buy);
        llMotionRanges = (LinearLayout) findViewById(R.id.ll_motion_ranges);
        tvCruiseState = (TextView) findViewById(R.id.tv_cruise_state);
        ptzControl = (NewUIPTZControlView) findViewById(R.id.ptz_control);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        btnPointAdd = (Button) findViewById(R.id.btn_point_add);
        swCruise = (Switch) findViewById(R.id.sw_cruise);
        rbCruiseMemory = (RadioButton) findViewById(R.id.rb_cruise_memory);
        rbCruiseFull = (RadioButton) findViewById(R.id.rb_cruise_full);
        rbCruiseAllDay = (RadioButton) findViewById(R.id.rb_cruise_all_day);
        rbCruiseSchedule = (RadioButton) findViewById(R.id.rb_cruise_schedule);
        tvCruiseTime = (TextView) findViewById(R.id.tv_cruise_time);
        swTracking = (Switch) findViewById(R.id.sw_tracking);
        swHumanFilter = (Switch) findViewById(R.id.sw_human_filter);
        // The presenter fills the cruise controls while it is built, so the views come first.
        mPresenter = new CameraCloudPlatformPresenter(this, mDevId, this);
        bindControls();
    }

    private void bindControls() {
        btnCloudBuy.setOnClickListener(v -> mPresenter.gotoHybridCloudActivity());
        ptzControl.setOnPTZTouchLisenter(new NewUIPTZControlView.OnPTZTouchLisenter() {
            @Override
            public void onLeft() {
                mPresenter.setPointDirection(PTZDirection.LEFT);
            }

            @Override
            public void onUp() {
                mPresenter.setPointDirection(PTZDirection.UP);
            }

            @Override
            public void onRight() {
                mPresenter.setPointDirection(PTZDirection.RIGHT);
            }

            @Override
            public void onDown() {
                mPresenter.setPointDirection(PTZDirection.DOWN);
            }

            @Override
            public void onTouchEventUp() {
                mPresenter.stopPTZ();
            }
        });
        btnPointAdd.setOnClickListener(v -> askName("", name -> mPresenter.addPoint(name)));
        findViewById(R.id.btn_point_edit).setOnClickListener(v -> startActivity(
                new Intent(this, CameraCloudPlatformCollectionEditActivity.class).putExtra(IPanelModel.EXTRA_CAMERA_UUID, mDevId)));
        swCruise.setOnClickListener(v -> mPresenter.switchCameraCruise(swCruise.isChecked()));
        rbCruiseMemory.setOnClickListener(v -> mPresenter.setCruiseMode(MemoryCruiseMode.MEMORY_CURISE));
        rbCruiseFull.setOnClickListener(v -> mPresenter.setCruiseMode(MemoryCruiseMode.FULL_CURISE));
        rbCruiseAllDay.setOnClickListener(v -> mPresenter.setCruiseTime(MemoryTimeCruiseMode.ALL_DAY, null));
        rbCruiseSchedule.setOnClickListener(v -> askTime());
        tvCruiseTime.setOnClickListener(v -> askTime());
        swTracking.setOnClickListener(v -> mPresenter.switchMovingTrack(swTracking.isChecked()));
        swHumanFilter.setOnClickListener(v -> mPresenter.switchHumanFilter(swHumanFilter.isChecked()));
    }

    private interface NameListener {
        void onName(String name);
    }

    private void askName(String text, final NameListener listener) {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.camera_ptz_point_name), "", text,
                null, null, new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editContent) {
                        if (editContent == null || editContent.trim().isEmpty()) {
                            return false;
                        }
                        listener.onName(editContent.trim());
                        return true;
                    }
                });
    }

    private void askTime() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.camera_ptz_cruise_time), "08:00-18:00",
                tvCruiseTime.getText().toString(), null, null, new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editContent) {
                        if (editContent == null || !editContent.trim().matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
                            return false;
                        }
                        mPresenter.setCruiseTime(MemoryTimeCruiseMode.SCHEDULE, editContent.trim());
                        return true;
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void notifyPointList(final List<CloudPlatformPointsBean> points) {
        llPoints.removeAllViews();
        if (points.isEmpty()) {
            llPoints.addView(row(getString(R.string.camera_ptz_no_points)));
        }
        for (int i = 0; i < points.size(); i++) {
            final CloudPlatformPointsBean point = points.get(i);
            final int index = i;
            TextView row = row(point.getName());
            row.setOnClickListener(v -> mPresenter.clickPoint(point));
            row.setOnLongClickListener(v -> {
                askName(point.getName(), name -> mPresenter.modifyPoint(name, point.getId(), index));
                return true;
            });
            llPoints.addView(row);
        }
    }

    private TextView row(String text) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(16);
        row.setTextColor(0xFF222222);
        row.setPadding(16, 20, 16, 20);
        return row;
    }

    @Override
    public void showResultToast(CameraCloudPlatformError error) {
        ToastUtil.showToast(this, error.isSuccess() ? R.string.camera_ptz_result_ok : R.string.camera_ptz_result_failed);
        mPresenter.getPoints();
    }

    @Override
    public void updateCruiseState(String status) {
        tvCruiseState.setText(getString(R.string.camera_ptz_cruise) + ": " + status);
    }

    @Override
    public void setMovingTrack(boolean open) {
        swTracking.setChecked(open);
    }

    @Override
    public void setCameraCruise(boolean open) {
        swCruise.setChecked(open);
    }

    @Override
    public void setHumanFilter(boolean open) {
        swHumanFilter.setChecked(open);
    }

    @Override
    public void setFailed() {
        ToastUtil.showToast(this, R.string.fail);
    }

    @Override
    public void setCruiseMode(MemoryCruiseMode mode) {
        rbCruiseMemory.setChecked(mode == MemoryCruiseMode.MEMORY_CURISE);
        rbCruiseFull.setChecked(mode == MemoryCruiseMode.FULL_CURISE);
    }

    @Override
    public void setCruiseCustomTime(MemoryTimeCruiseMode mode, String time) {
        rbCruiseAllDay.setChecked(mode == MemoryTimeCruiseMode.ALL_DAY);
        rbCruiseSchedule.setChecked(mode == MemoryTimeCruiseMode.SCHEDULE);
        tvCruiseTime.setText(time);
    }

    @Override
    public void disMissCloudTip() {
        tvCloudTip.setVisibility(View.GONE);
    }

    @Override
    public void btnClickable(boolean clickable) {
        ptzControl.setEnabled(clickable);
        btnPointAdd.setEnabled(clickable);
    }

    /**
     * Gets the service state (10001 to 10005), or after the event ranges 0 (none) or 1 (some).
     */
    @Override
    public void updateCloudMotionLayout(int state) {
        switch (state) {
            case CameraCloudCacheManager.SERVED_CREATE:
            case CameraCloudCacheManager.SERVED_RUNNING:
                tvCloudState.setText(R.string.camera_cloud_on);
                btnCloudBuy.setVisibility(View.GONE);
                break;
            case CameraCloudCacheManager.SERVED_EXPIRE:
                tvCloudState.setText(R.string.camera_cloud_expired);
                btnCloudBuy.setVisibility(View.VISIBLE);
                tvCloudTip.setVisibility(View.VISIBLE);
                mPresenter.dismissDelayedExpiredCloudTip();
                break;
            case CameraCloudCacheManager.SERVED_NOT_EXISTED:
            case CameraCloudCacheManager.SERVED_RELEASE:
                tvCloudState.setText(R.string.camera_cloud_not_bought);
                btnCloudBuy.setVisibility(View.VISIBLE);
                break;
            case 0:
                llMotionRanges.removeAllViews();
                llMotionRanges.addView(row(getString(R.string.camera_no_motion_events)));
                break;
            default:
                break;
        }
    }

    @Override
    public void updateMotionRecycleView(List<TimeRangeBean> ranges) {
        if (ranges.isEmpty()) {
            return;
        }
        llMotionRanges.removeAllViews();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat end = new SimpleDateFormat("HH:mm:ss", Locale.US);
        for (TimeRangeBean range : ranges) {
            llMotionRanges.addView(row(format.format(new Date(range.getStartTime() * 1000L)) + " - "
                    + end.format(new Date(range.getEndTime() * 1000L))));
        }
    }
}
