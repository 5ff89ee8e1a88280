/*
 * Lists face-recognition records for one camera, whose device id arrives as the
 * "extra_camera_devid" intent extra, and lets the user select records and delete them. The
 * presenter loads records and hands them back through loadFaceRecord, which refills the single
 * list shared with the adapter. The toolbar's edit label cycles menuStatue through view, edit with
 * nothing selected, and all selected; the cancel label returns to view mode. The delete button
 * shows only in edit mode and is enabled only while a record is selected. Paging through the
 * scroll listener runs only in view mode.
 */
package com.tuya.smart.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.FaceRecognitionRecycleAdapter;
import com.tuya.smart.camera.bean.FaceRecordAllBean;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.presenter.FaceRecognitionRecordPresenter;
import com.tuya.smart.camera.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.camera.view.IFaceRecognitionRecordView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;

public class FaceRecognitionRecordActivity extends BaseActivity implements IFaceRecognitionRecordView {

    private RecyclerView recordRv;

    private TextView tvFaceEdit, tvFaceCancel;

    private Button btnRecordDelete;

    private int menuStatue = 0;//menu状态   0：编辑    1：全不选 2：全选

    /**
     * This list instance is handed to the adapter in initData, so it is changed in place and never
     * reassigned. Selection flags live on the beans themselves.
     */
    private List<FaceRecordAllBean> faceAllRecordList;

    private FaceRecognitionRecycleAdapter mAdapter;

    private FaceRecognitionRecordPresenter presenter;

    private String deviceId;

    @Override
    protected String getPageName() {
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_detect_record);
        initToolbar();
        initView();
        // initData must follow initView because it attaches the adapter and the scroll listener to
        // recordRv, which initView looks up.
        initData();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_ai_fr_record_list_title);
        setDisplayHomeAsUpEnabled();
        tvFaceEdit = (TextView) findViewById(R.id.tv_edit_face);
        tvFaceEdit.setText(R.string.edit);
        tvFaceCancel = (TextView) findViewById(R.id.tv_edit_face_cancel);

        tvFaceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on the edit label hides the back arrow; the cancel listener brings it
                // back with setDisplayHomeAsUpEnabled.
                if (mToolBar != null) {
                    mToolBar.setNavigationIcon(null);
                }
                // In state 1 the label offers select all. A tap flags every record, moves to state
                // 2 and enables delete only if the list is non-empty, since checkClickEnable over
                // an empty list gives false.
                if (menuStatue == 1) {
                    //编辑状态，设置 菜单为全选
                    tvFaceEdit.setText(R.string.ty_ez_deselect);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 2;
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(true);
                    }
                    mAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(checkClickEnable());
                } else if (menuStatue == 2) {
                    //全选状态，设置 菜单为全不选
                    tvFaceEdit.setText(R.string.ty_ez_select_all);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    // From the all-selected state, a tap clears every flag and returns to state 1.
                    // Delete is disabled directly because nothing is selected.
                    menuStatue = 1;
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                } else {
                    //查看状态（非编辑），设置 菜单为全不选
                    tvFaceEdit.setText(R.string.ty_ez_select_all);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 1;
                    // From view mode (0), the adapter is switched to edit state and all flags are
                    // cleared, so edit mode always starts with nothing selected and delete
                    // disabled.
                    mAdapter.setEditState(true);
                    for (int i = 0; i < faceAllRecordList.size(); i++) {
                        faceAllRecordList.get(i).setSelect(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                }
            }
        });

        tvFaceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel works from either edit state. It restores the back arrow and the Edit
                // label, hides cancel and delete, clears all selections and takes the adapter out
                // of edit state.
                setDisplayHomeAsUpEnabled();
                tvFaceEdit.setText(R.string.edit);
                tvFaceCancel.setVisibility(View.GONE);
                btnRecordDelete.setVisibility(View.GONE);
                menuStatue = 0;
                for (int i = 0; i < faceAllRecordList.size(); i++) {
                    faceAllRecordList.get(i).setSelect(false);
                }
                mAdapter.setEditState(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        btnRecordDelete = (Button) findViewById(R.id.btn_delete);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recordRv.setLayoutManager(mLayoutManager);
        recordRv.setItemAnimator(new DefaultItemAnimator());

        btnRecordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flagged records are collected. For example, 5 records with 2 flagged give a
                // list of 2, and with none flagged the presenter is not called.
                List<FaceRecordBean> selectItems = new ArrayList<>();
                for (FaceRecordBean item : faceAllRecordList) {
                    if (item.isSelect()) {
                        selectItems.add(item);
                    }
                }
                if (selectItems.size() > 0) {
                    presenter.deleteRecords(selectItems);
                }
            }
        });
    }

    private void initData() {
        deviceId = getIntent().getStringExtra("extra_camera_devid");
        presenter = new FaceRecognitionRecordPresenter(this, this, deviceId);
        faceAllRecordList = new ArrayList<>();
        mAdapter = new FaceRecognitionRecycleAdapter(this, faceAllRecordList);
        recordRv.setAdapter(mAdapter);
        recordRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // More records are requested only in view mode, so paging never extends the list
                // the user is selecting from.
                if (menuStatue == 0) {
                    presenter.loadMoreRecords();
                }
            }
        });
        mAdapter.setClickDelegate(new FaceRecognitionRecycleAdapter.ClickDelegate() {
            @Override
            public void clickItem(boolean isEditState, FaceRecordAllBean currentRecord) {
                // The delete button is only re-evaluated in edit state.
                if (isEditState) {
                    btnRecordDelete.setEnabled(checkClickEnable());
                }
            }
        });
    }

    /**
     * Returns true as soon as any one record is selected. An empty
     * list gives false.
     */
    private boolean checkClickEnable() {
        boolean anySelected = false;
        for (int i = 0; i < faceAllRecordList.size(); i++) {
            if (faceAllRecordList.get(i).isSelect()) {
                anySelected = true;
                break;
            }
        }
        return anySelected;
    }

    @Override
    public void loadFaceRecord(List<FaceRecordAllBean> recordAllBeanList) {
        // Cleared and refilled in place, which keeps the instance held by the adapter and by every
        // selection loop here. Edit is enabled only when at least one record exists.
        faceAllRecordList.clear();
        faceAllRecordList.addAll(recordAllBeanList);
        mAdapter.notifyDataSetChanged();
        tvFaceEdit.setEnabled(faceAllRecordList.size() > 0 ? true : false);
    }

    @Override
    public void gotoActivity(Intent intent) {
        // Starts the intent with request code 0 through ActivityLauncher.
        ActivityLauncher.start(this, intent, 0, false);
    }

    public void showBuyDialog() {
        // Confirm calls presenter.gotoHybridCloudActivity; cancel has no action of its own.
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.ipc_ai_fr_record_list_novcloud_title),
                getString(R.string.ipc_ai_fr_record_list_novcloud_tips),
                getString(R.string.ipc_ai_fr_record_list_novcloud_buybutton),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        presenter.gotoHybridCloudActivity();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
