/*
 * Lets the user rename or delete a camera's saved points. onCreate asks the presenter for the
 * points, and notifyPointList adds one CheckBox per point, so mChecks and mPoints are parallel
 * lists in which index i names the same point. notifyPointList only appends; notifyModify is what
 * empties both the layout and mChecks. Each result is toasted and followed by a new getPoints
 * request.
 */
package com.tuya.smart.camera.newui.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.camerasdk.bean.MemoryPointData;
import com.tuya.smart.camera.newui.presenter.CameraCloudPlatformCollectionEditPresenter;
import com.tuya.smart.camera.newui.view.ICameraCloudPlatformCollectionEditView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtil;

/**
 * Edits the memory points: a long press renames one, the checked ones are deleted together.
 */
public class CameraCloudPlatformCollectionEditActivity extends BaseCameraActivity implements ICameraCloudPlatformCollectionEditView {

    private CameraCloudPlatformCollectionEditPresenter mPresenter;
    private LinearLayout llPoints;
    /**
     * Kept in step with mPoints: the delete button pairs the check at index i with the point at
     * index i.
     */
    private final List<CheckBox> mChecks = new ArrayList<>();
    private List<CloudPlatformPointsBean> mPoints = new ArrayList<>();

    @Override
    protected String getPageName() {
        return "CameraCloudPlatformCollectionEditActivity";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_cloud_platform_edit);
        setTitle(getString(R.string.camera_ptz_edit_title));
        setDisplayHomeAsUpEnabled();
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        mPresenter = new CameraCloudPlatformCollectionEditPresenter(this, mDevId, this);
        // Collects the checked points in list order; with nothing checked, an empty list is still
        // sent.
        findViewById(R.id.btn_point_delete).setOnClickListener(v -> {
            List<MemoryPointData> selected = new ArrayList<>();
            for (int i = 0; i < mChecks.size(); i++) {
                if (mChecks.get(i).isChecked()) {
                    MemoryPointData data = new MemoryPointData();
                    // Deletion uses the point's mpId, while renaming below uses getId.
                    data.setMpId(mPoints.get(i).getMpId());
                    selected.add(data);
                }
            }
            mPresenter.deletePoints(selected);
        });
        // The first load, whose answer arrives through notifyPointList.
        mPresenter.getPoints();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void notifyModify() {
        // Both are cleared together so the next notifyPointList starts the parallel lists from
        // index 0.
        mChecks.clear();
        llPoints.removeAllViews();
    }

    @Override
    public void notifyPointList(List<CloudPlatformPointsBean> points) {
        // mPoints takes the new list itself, and the loop appends a check for each entry.
        mPoints = points;
        for (int i = 0; i < points.size(); i++) {
            final CloudPlatformPointsBean point = points.get(i);
            final int index = i;
            CheckBox check = new CheckBox(this);
            check.setText(point.getName());
            check.setTextSize(16);
            check.setPadding(8, 16, 8, 16);
            // A long press renames; a plain tap only toggles the box for deletion.
            check.setOnLongClickListener(v -> {
                rename(point, index);
                return true;
            });
            mChecks.add(check);
            llPoints.addView(check);
        }
    }

    private void rename(final CloudPlatformPointsBean point, final int index) {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.camera_ptz_rename), "", point.getName(),
                null, null, new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editContent) {
                        // Blank or null input is rejected, and a name with spaces around it is
                        // trimmed before it is sent.
                        if (editContent == null || editContent.trim().isEmpty()) {
                            return false;
                        }
                        mPresenter.modifyPoint(editContent.trim(), point.getId(), index);
                        return true;
                    }
                });
    }

    @Override
    public void showResultToast(CameraCloudPlatformError error) {
        // The toast shows success or failure, then the list is requested again.
        ToastUtil.showToast(this, error.isSuccess() ? R.string.camera_ptz_result_ok : R.string.camera_ptz_result_failed);
        mPresenter.getPoints();
    }
}
