/*
 * Lets the user pick face groups and delete them, with the list work handed to
 * FaceDeletePresenter. The presenter reads the face list from the launching Intent, fills the
 * RecyclerView, and can replace the delete button's listener and background through setButton. The
 * toolbar cancel, select-all toggle and delete button each forward to a presenter call. A delete
 * tap asks the presenter for a warning, which comes back as showDeleteDialog. The dialog's confirm
 * then calls deleteFace, and its two text views are kept in this activity's fields.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.presenter.FaceDeletePresenter;
import com.tuya.smart.camera.view.ICameraDeleteView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

/**
 * <p/>
 * ai人脸识别删除人脸组页面
 */

public class FaceRecognitionDeleteFaceActivity extends BaseActivity implements ICameraDeleteView {

    private FaceDeletePresenter faceDeletePresenter;
    private Button btDeleteFace;
    private TextView tvConceal;
    private TextView tvSelectAll;
    private TextView tvConcealDialog;
    private TextView tvAffirmDelete;
    private TextView tvTitle;
    private RecyclerView recyclerView;

    /**
     * The list travels as a parcelable array list under the key "list" inside a Bundle, so
     * FaceDetectItem must be Parcelable for this to compile.
     */
    public static Intent gotoDeleteFaceActivity(Context context, ArrayList<FaceDetectItem> mFaceList) {
        Intent intent = new Intent(context, FaceRecognitionDeleteFaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", mFaceList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_delete_or_merge_face);
        tvConceal = (TextView) findViewById(R.id.tv_edit_face_cancel);
        tvSelectAll = (TextView) findViewById(R.id.tv_edit_face_select_all);
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_face_to_delete_list);
        btDeleteFace = (Button) findViewById(R.id.bt_delete_or_merge);
        // The views must be found before init runs, because init attaches listeners to them and
        // hands recyclerView to the presenter.
        init();
    }

    private void init() {
        // The presenter receives the base context rather than the activity itself.
        faceDeletePresenter = new FaceDeletePresenter(getBaseContext(), this);
        tvTitle.setText(R.string.ipc_ai_fr_list_person_delete);
        tvConceal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceDeletePresenter.closePage();
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle mode is read back from the label text. When it shows the select-all
                // string, a tap selects everything and switches the label to deselect. Any other
                // text deselects all and restores the select-all label, so the label is the only
                // record of the mode.
                if (tvSelectAll.getText().toString().equals(getString(R.string.ty_ez_select_all))) {
                    tvSelectAll.setText(R.string.ty_ez_deselect);
                    faceDeletePresenter.selectAll(true);
                } else {
                    tvSelectAll.setText(R.string.ty_ez_select_all);//selectAll
                    faceDeletePresenter.selectAll(false);
                }
            }
        });
        // This listener stays in place only until the presenter calls setButton, which swaps in
        // its own listener.
        btDeleteFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceDeletePresenter.showWarning();
            }
        });
        // The model gets the Intent before the RecyclerView is set up, so the list binding comes
        // after the data is handed over.
        faceDeletePresenter.initModel(getIntent());
        faceDeletePresenter.initRecyelerView(recyclerView);
        btDeleteFace.setText(R.string.confirm_delete);
    }

    @Override
    public void setButton(View.OnClickListener listener, Drawable background) {
        btDeleteFace.setOnClickListener(listener);
        btDeleteFace.setBackground(background);
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    public void showDeleteDialog() {
        // A new dialog is built on every call, using the delete-confirmation style.
        TipShowDialog tipShowDialog = new TipShowDialog(this, R.style.face_delete_affirm_dialog);
        tipShowDialog.show();
    }

    @Override
    protected String getPageName() {
        return "FaceRecognitionDeleteFaceActivity";
    }

    /**
     * Non-static inner class, so it can reach faceDeletePresenter and write tvConcealDialog and
     * tvAffirmDelete on the activity.
     */
    class TipShowDialog extends AlertDialog {

        TipShowDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The dialog layout is inflated and its two text views are bound before init attaches
            // listeners to them.
            setContentView(R.layout.camera_dialog_sure_delete_face);
            tvConcealDialog = (TextView) findViewById(R.id.tv_camera_conceal_delete_warning);
            tvAffirmDelete = (TextView) findViewById(R.id.tv_camera_affirm_delete);
            init();
        }

        private void init() {
            tvConcealDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvAffirmDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed right after the delete request, whatever its
                    // outcome.
                    faceDeletePresenter.deleteFace();
                    dismiss();
                }
            });
        }
    }

}
