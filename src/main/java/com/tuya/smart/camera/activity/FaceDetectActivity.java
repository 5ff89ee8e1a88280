/*
 * Builds the face recognition screen of one camera and hands its work to FaceDetectPresenter. The
 * activity finds the views, wires the clicks to presenter calls and starts three loads, while the
 * presenter reaches the screen through the IFaceDetectView methods to fill the service text, show
 * or hide the face list, color the edit button and open dialogs or screens. The face list is
 * reloaded each time the screen comes back from another one.
 */
package com.tuya.smart.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.model.CameraFaceDetectModel.AIRecognitionState;
import com.tuya.smart.camera.presenter.FaceDetectPresenter;
import com.tuya.smart.camera.view.IFaceDetectView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Face recognition home of one camera (device id in extra_camera_uuid): the recognition switch,
 * the AI service state, all records, and the known faces with their edit menu.
 */
public class FaceDetectActivity extends BaseActivity implements IFaceDetectView {

    private FaceDetectPresenter presenter;
    private String devId;
    private RecyclerView rvFaces;
    private TextView tvEdit;
    private TextView tvEmpty;
    private TextView tvService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_detect);
        initToolbar();
        setTitle(R.string.ipc_ai_fr);
        setDisplayHomeAsUpEnabled();
        devId = getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID);
        // The views are found before the presenter is made and before the loads start, so the view
        // callbacks below find their fields set.
        rvFaces = (RecyclerView) findViewById(R.id.rv_face_list);
        tvEdit = (TextView) findViewById(R.id.tv_face_edit);
        tvEmpty = (TextView) findViewById(R.id.tv_face_empty);
        tvService = (TextView) findViewById(R.id.tv_face_service_state);
        presenter = new FaceDetectPresenter(this, this, devId);

        AIRecognitionState state = presenter.getRecognitionState();
        // ALL shows both rows, FACE only the switch row, SERVICE only the service row; any other
        // state hides both.
        boolean face = state == AIRecognitionState.ALL || state == AIRecognitionState.FACE;
        boolean service = state == AIRecognitionState.ALL || state == AIRecognitionState.SERVICE;
        findViewById(R.id.face_switch_row).setVisibility(face ? View.VISIBLE : View.GONE);
        findViewById(R.id.face_service_row).setVisibility(service ? View.VISIBLE : View.GONE);
        SwitchCompat switchFace = (SwitchCompat) findViewById(R.id.sw_face_recognition);
        // The checked state is set before the listener is attached, so showing the stored value
        // does not call setOpen.
        switchFace.setChecked(presenter.getIsOpen());
        switchFace.setOnCheckedChangeListener((button, checked) -> presenter.setOpen(checked));
        tvService.setOnClickListener(v -> startActivity(new Intent(this, FaceServiceStatueActivity.class)
                .putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId)));
        findViewById(R.id.bt_face_service_buy).setOnClickListener(v -> presenter.gotoBuyAIService());
        // The records screen takes the device id under "extra_camera_devid", not under the extra
        // this screen reads.
        findViewById(R.id.tv_face_records).setOnClickListener(v -> startActivity(
                new Intent(this, FaceRecognitionRecordActivity.class).putExtra("extra_camera_devid", devId)));
        tvEdit.setOnClickListener(v -> presenter.showEditDialog());

        // Starts the service state, face list and face check loads; their results come back
        // through the view methods below.
        presenter.getServiceState();
        presenter.getAcquaintanceFaceListAndInit();
        presenter.checkHaveFace();
    }

    /** Back from a face screen: the faces may have changed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the faces without repeating the other loads of onCreate.
        presenter.updateAcquintaceFaceList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        // Places the text from FaceServiceStatueActivity.stateText into the ipc_ai_service_state
        // format string.
        tvService.setText(getString(R.string.ipc_ai_service_state, FaceServiceStatueActivity.stateText(this, bean)));
    }

    @Override
    public void initButton() {
        presenter.initEditButton();
    }

    @Override
    public void initRecyclerView() {
        presenter.initRecyclerView(rvFaces, this);
    }

    @Override
    public void setEditColor(int textColor) {
        tvEdit.setTextColor(textColor);
    }

    @Override
    public void showList() {
        rvFaces.setVisibility(View.VISIBLE);
        tvEmpty.setVisibility(View.GONE);
        // The recycler view is rebuilt through the presenter every time the list is shown.
        initRecyclerView();
    }

    @Override
    public void hideList() {
        rvFaces.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.ipc_ai_fr_list_person_delete), getString(R.string.ipc_ai_fr_list_person_merge)},
                        (dialog, which) -> {
                            // Item 0 is delete and item 1 is merge, matching the order of the
                            // labels.
                            if (which == 0) {
                                presenter.deleteFace();
                            } else {
                                presenter.mergeFace();
                            }
                        })
                .show();
    }

    @Override
    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void gotoFaceDetailActivity(FaceDetectItem item) {
        // The intent comes from FaceRecognitionMemberActivity and carries the chosen face and this
        // camera's id.
        startActivity(FaceRecognitionMemberActivity.gotoFaceMemberActivity(this, item, devId));
    }

    @Override
    public void showAddFaceListDialog(int count) {
        // The count fills the message; only the review button acts, through presenter.addFace,
        // while the later button just closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.ipc_ai_fr_new_faces, count))
                .setPositiveButton(R.string.ipc_ai_fr_review, (dialog, which) -> presenter.addFace())
                .setNegativeButton(R.string.ipc_ai_fr_later, null)
                .show();
    }

    @Override
    protected String getPageName() {
        return "FaceDetectActivity";
    }
}
