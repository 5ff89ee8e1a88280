/*
 * Shows one recognized person's name and avatar with a paged list of recognition records, and lets
 * the user rename or delete the person or select and delete records. FaceMemberPresenter is built
 * from the launching Intent and the device id, and results come back through the ICameraFaceMember
 * methods implemented here. A three-value menu state in menuStatue (0 normal, 1 edit, 2 all
 * selected) drives the toolbar label, the cancel text, the delete button's visibility and whether
 * scrolling loads more. faceRecordList is the adapter's backing list, shared by reference, so
 * every change to it is followed by notifyDataSetChanged.
 */
package com.tuya.smart.camera.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.FaceRecognitionDetailRecycleAdapter;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.presenter.FaceMemberPresenter;
import com.tuya.smart.camera.utils.EndlessRecyclerOnScrollListener;
import com.tuya.smart.camera.utils.WidgetUtil;
import com.tuya.smart.camera.view.ICameraFaceMember;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.adapter.ActionSheetAdapter;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLauncher;
import unnamed.BottomSheetDialogUtil;
import unnamed.ToastUtil;

/**
 * 人脸识别具体人物的识别记录页
 */
public class FaceRecognitionMemberActivity extends BaseActivity implements ICameraFaceMember {

    /**
     * Intent extra keys for the person's name, avatar and id. The device id uses the literal key
     * "extra_camera_devid", which init reads back.
     */
    public static final String NAME = "name";
    public static final String PROFILE = "profile";
    public static final String ID = "id";

    private RecyclerView recordRv;
    private Button btnRecordDelete;
    private List<FaceRecordBean> faceRecordList;
    /**
     * Holds the records sent in the last record-delete request, so they can be removed from
     * faceRecordList when success is reported. It stays null until the delete button is first
     * tapped.
     */
    private List<FaceRecordBean> deleteRecordList;

    /**
     * 0 is the normal menu, 1 is edit mode with the select-all label, and 2 is edit mode with
     * everything selected and the deselect label.
     */
    private int menuStatue = 0;
    private TextView tvMemberName;
    private TextView tvFaceEdit;
    private TextView tvFaceCancel;
    private SimpleDraweeView svFaceProfile;
    private String deviceId;

    private FaceMemberPresenter faceMemberPresenter;
    private FaceRecognitionDetailRecycleAdapter faceRecognitionDetailRecycleAdapter;

    /**
     * Packs the person's name, avatar, id and the camera device id into the Intent that
     * setProfileAndName and init rely on.
     */
    public static Intent gotoFaceMemberActivity(Context context, FaceDetectItem faceDetectItem,
                                                String deviceId) {
        Intent intent = new Intent(context, FaceRecognitionMemberActivity.class);
        intent.putExtra(NAME, faceDetectItem.getName());
        intent.putExtra(PROFILE, faceDetectItem.getAver());
        intent.putExtra("extra_camera_devid", deviceId);
        intent.putExtra(ID, faceDetectItem.getId());
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_detail);
        tvMemberName = (TextView) findViewById(R.id.tv_member_name);
        svFaceProfile = (SimpleDraweeView) findViewById(R.id.sv_face_member);
        initToolbar();
        // initView must run before init, because init attaches the adapter and scroll listener to
        // recordRv, which initView looks up.
        initView();
        init();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_ai_fr_list_person_toptitle);
        setDisplayHomeAsUpEnabled();
        tvFaceCancel = (TextView) findViewById(R.id.tv_edit_face_cancel);
        tvFaceEdit = (TextView) findViewById(R.id.tv_edit_face);
        tvFaceEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap marks every record selected and moves to state 2. The delete
                // button is then enabled only if some record exists; with an empty list
                // checkClickEnable returns false and the button stays disabled.
                if (menuStatue == 1) {//菜单样式为编辑
                    if (mToolBar != null) {
                        mToolBar.setNavigationIcon(null);
                    }
                    changeMenu(2);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 2;
                    //全选
                    for (int i = 0; i < faceRecordList.size(); i++) {
                        FaceRecordBean record = faceRecordList.get(i);
                        record.setSelect(true);
                    }
                    faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(checkClickEnable());
                } else if (menuStatue == 2) {//菜单样式为全选
                    if (mToolBar != null) {
                        mToolBar.setNavigationIcon(null);
                    }
                    changeMenu(1);
                    tvFaceCancel.setVisibility(View.VISIBLE);
                    btnRecordDelete.setVisibility(View.VISIBLE);
                    menuStatue = 1;
                    //取消全选
                    for (int i = 0; i < faceRecordList.size(); i++) {
                        FaceRecordBean record = faceRecordList.get(i);
                        record.setSelect(false);
                    }
                    faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                    btnRecordDelete.setEnabled(false);
                } else {
                    //菜单样式init
                    showMenuDialog();
                }
            }
        });
        // Cancel restores normal mode: it brings back the home-up icon and the more icon, hides
        // cancel and delete, clears every selection and turns off the adapter's edit state.
        tvFaceCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //界面初始化
                FaceRecognitionMemberActivity.this.setDisplayHomeAsUpEnabled();
                changeMenu(0);
                tvFaceCancel.setVisibility(View.GONE);
                btnRecordDelete.setVisibility(View.GONE);
                menuStatue = 0;
                for (int i = 0; i < faceRecordList.size(); i++) {
                    FaceRecordBean record = faceRecordList.get(i);
                    record.setSelect(false);
                }
                faceRecognitionDetailRecycleAdapter.setEditState(false);
                faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initView() {
        btnRecordDelete = (Button) findViewById(R.id.btn_delete);
        recordRv = (RecyclerView) findViewById(R.id.record_rv);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recordRv.setLayoutManager(linearLayoutManager);
        recordRv.setItemAnimator(new DefaultItemAnimator());

        // Builds a bracketed, comma-separated id list of the selected records. For example, ids 7
        // and 9 give "[7,9]" and no selection gives "[]". A length of 1 means only '[' has been
        // written, so the first id gets no leading comma. Each tap replaces deleteRecordList with
        // the records collected here.
        btnRecordDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecordList = new ArrayList<>();

                StringBuilder sb = new StringBuilder();
                sb.append('[');
                for (FaceRecordBean record : faceRecordList) {
                    if (record.isSelect()) {
                        if (sb.length() == 1) {
                            sb.append(record.getId());
                        } else {
                            sb.append(',');
                            sb.append(record.getId());
                        }
                        deleteRecordList.add(record);
                    }
                }
                sb.append(']');
                faceMemberPresenter.deleteRecords(sb.toString());
            }
        });
    }

    private void init() {
        deviceId = getIntent().getStringExtra("extra_camera_devid");
        faceMemberPresenter = new FaceMemberPresenter(getBaseContext(), this, deviceId);
        faceMemberPresenter.initData(getIntent());

        // The same list object goes to the adapter, so the addAll in showRecordList and the
        // removeAll in showDeleteToast show up after notifyDataSetChanged.
        faceRecordList = new ArrayList<>();
        faceRecognitionDetailRecycleAdapter = new FaceRecognitionDetailRecycleAdapter(FaceRecognitionMemberActivity.this,
                faceRecordList);
        recordRv.setAdapter(faceRecognitionDetailRecycleAdapter);
        recordRv.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // More records load only in normal mode, so the list does not grow while records
                // are being selected.
                if (menuStatue == 0) {
                    faceMemberPresenter.getMoreRecord();
                }
            }
        });

        faceRecognitionDetailRecycleAdapter.setClickDelegate(new FaceRecognitionDetailRecycleAdapter.ClickDelegate() {
            @Override
            public void clickItem(boolean isEditState, FaceRecordBean record) {
                // Every select or deselect in edit mode rechecks the button.
                if (isEditState) {
                    btnRecordDelete.setEnabled(checkClickEnable());
                }
            }
        });
    }

    /**
     * Any type other than 1 or 2 falls into the normal branch, which shows the more icon with
     * empty text.
     */
    private void changeMenu(int type) { //0 standard   1 edit   2 select all
        if (type == 1) {
            tvFaceEdit.setCompoundDrawables(null, null, null, null);
            tvFaceEdit.setText(R.string.ty_ez_select_all);
        } else if (type == 2) {
            tvFaceEdit.setCompoundDrawables(null, null, null, null);
            tvFaceEdit.setText(R.string.ty_ez_deselect);
        } else {
            Drawable drawableEdit = getResources().getDrawable(R.drawable.camera_face_recognition_menu_more);
            // setCompoundDrawables draws using the drawable's bounds, so these must be set first
            // or the icon would have zero size.
            drawableEdit.setBounds(0, 0, drawableEdit.getMinimumWidth(), drawableEdit.getMinimumHeight());
            tvFaceEdit.setCompoundDrawables(null, null, drawableEdit, null);
            tvFaceEdit.setText("");
        }
    }

    private void showMenuDialog() {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_action_sheet, null);
        final ListView actionSheet = (ListView) layout.findViewById(R.id.dialog_action_sheet);
        TextView cancel = (TextView) layout.findViewById(R.id.dialog_action_sheet_cancel);
        // Menu rows come from WidgetUtil. In the handler below, position 0 enters edit mode, 1
        // opens rename and 2 opens person delete.
        actionSheet.setAdapter(new ActionSheetAdapter(WidgetUtil.getCameraFaceRecognitionMenu(), this));
        final Dialog dialog = BottomSheetDialogUtil.create(this, layout, R.style.Theme_BottomDialog);

        final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        if (mToolBar != null) {
                            mToolBar.setNavigationIcon(null);
                        }
                        changeMenu(1);
                        tvFaceCancel.setVisibility(View.VISIBLE);
                        btnRecordDelete.setVisibility(View.VISIBLE);
                        // Edit mode starts with nothing selected, so the delete button begins
                        // disabled until clickItem rechecks it.
                        btnRecordDelete.setEnabled(false);
                        menuStatue = 1;
                        faceRecognitionDetailRecycleAdapter.setEditState(true);
                        faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
                        break;
                    case 1:
                        faceMemberPresenter.showEditDialog();
                        break;
                    case 2:
                        faceMemberPresenter.showDeleteDialog();
                        break;
                }
            }
        };

        // Wraps the row action so the sheet is dismissed after each choice.
        actionSheet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener.onItemClick(parent, view, position, id);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true at the first selected record; an empty list or no selection gives false.
     */
    private boolean checkClickEnable() {
        boolean anySelected = false;
        for (int i = 0; i < faceRecordList.size(); i++) {
            FaceRecordBean record = faceRecordList.get(i);
            if (record.isSelect()) {
                anySelected = true;
                break;
            }
        }
        return anySelected;
    }

    @Override
    public void showEditDialog() {
        FamilyDialogUtils.showInputDialog(this, getString(R.string.ipc_ai_fr_list_person_name),
                "", tvMemberName.getText().toString(), getString(R.string.ty_cancel), getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String editContent) {
                        // An empty entry is not sent to the presenter, and the callback returns
                        // false for it.
                        if (!TextUtils.isEmpty(editContent)) {
                            faceMemberPresenter.editName(editContent);
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
    }

    @Override
    public void showDeleteDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_ai_fr_list_person_delete_confirm),
                getString(R.string.ipc_ai_fr_list_person_delete_warn),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Confirm asks the presenter to delete the whole person; cancel does
                        // nothing.
                        faceMemberPresenter.deleteFace();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    /**
     * 显示删除结果
     *
     * @param success
     */
    @Override
    public void showDeleteToast(boolean success) {
        // On success the records from the last request are removed. removeAll matches them using
        // FaceRecordBean.equals, and the button is rechecked against what remains.
        if (success) {
            ToastUtil.show(this, "delete success");
            if (deleteRecordList != null) {
                faceRecordList.removeAll(deleteRecordList);
            }
            faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
            btnRecordDelete.setEnabled(checkClickEnable());
        } else {
            ToastUtil.show(this, "delete failed");
        }
    }

    @Override
    public void setProfileAndName(String name, String avatar) {
        // Only an exact empty string shows the unnamed placeholder; any other value is shown as
        // given.
        if ("".equals(name)) {
            tvMemberName.setText(R.string.ipc_ai_fr_list_person_unnamed);
        } else {
            tvMemberName.setText(name);
        }
        Uri uri = null;
        // If parsing throws, for instance on a null avatar, uri stays null and setImageURI
        // receives null.
        try {
            uri = Uri.parse(avatar);
        } catch (Exception e) {
            e.printStackTrace();
        }
        svFaceProfile.setImageURI(uri);
    }

    @Override
    public void showRecordList(List<FaceRecordBean> list) {
        // Each page is appended to the existing records, without clearing them or removing
        // duplicates.
        faceRecordList.addAll(list);
        faceRecognitionDetailRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    public void gotoActivity(Intent intent) {
        ActivityLauncher.start(FaceRecognitionMemberActivity.this, intent, 0, false);
    }

    @Override
    protected String getPageName() {
        return "FaceRecognitionMemberActivity";
    }

    /**
     * 云存升级
     */
    public void showBuyDialog() {
        // Offers a cloud-storage purchase; confirm sends the user on through the presenter's
        // gotoHybridCloudActivity, and cancel does nothing.
        FamilyDialogUtils.showButtonConfirmAndCancelDialog(this, getString(R.string.ipc_ai_fr_record_list_novcloud_title),
                getString(R.string.ipc_ai_fr_record_list_novcloud_tips),
                getString(R.string.ipc_ai_fr_record_list_novcloud_buybutton),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        faceMemberPresenter.gotoHybridCloudActivity();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

}
