/*
 * Shows a list of detected faces passed in through the launching intent and lets the user select
 * some or all of them for merging, while FaceMergePresenter handles the list, the selection and
 * the merge. The activity only wires views: onCreate finds them, then init creates the presenter,
 * hands it the intent and the RecyclerView, and hooks up the cancel and select-all labels. The
 * presenter calls back through ICameraMergeView to set the merge button's listener and background,
 * to show a success dialog, or to close the page.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.presenter.FaceMergePresenter;
import com.tuya.smart.camera.view.ICameraMergeView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.ArrayList;

public class FaceRecognitionMergeFaceActivity extends BaseActivity implements ICameraMergeView {

    private static final int SHOW_INTERVAL = 1000;

    private static final int SHOW_TIME = 2000;

    public static final String LIST_KEY = "list";

    private TextView tvTitle;

    private TextView tvConceal;

    private TextView tvSelectedAll;

    private RecyclerView rvFaceList;

    private Button btMergeFace;

    private FaceMergePresenter faceMergePresenter;

    @Override
    protected String getPageName() {
        return "FaceRecognitionMergeFaceActivity";
    }

    /**
     * Builds the launch intent with the face items stored as a parcelable list under LIST_KEY; the
     * caller still has to start it.
     */
    public static Intent gotoMergeFaceActivity(Context context,
                                               ArrayList<FaceDetectItem> arrayList) {
        Intent intent = new Intent(context, FaceRecognitionMergeFaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(LIST_KEY, arrayList);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_delete_or_merge_face);
        tvTitle = (TextView) this.findViewById(R.id.tv_toolbar_title);
        tvConceal = (TextView) this.findViewById(R.id.tv_edit_face_cancel);
        tvSelectedAll = (TextView) this.findViewById(R.id.tv_edit_face_select_all);
        rvFaceList = (RecyclerView) this.findViewById(R.id.rv_face_to_delete_list);
        btMergeFace = (Button) this.findViewById(R.id.bt_delete_or_merge);
        init();
    }

    private void init() {
        // faceMergePresenter is assigned before anything else because both click listeners below
        // call into it.
        faceMergePresenter = new FaceMergePresenter(getBaseContext(), this);
        faceMergePresenter.initModel(getIntent());
        faceMergePresenter.initRecyclerView(rvFaceList);
        tvTitle.setText(R.string.ipc_ai_fr_list_person_merge);
        tvConceal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceMergePresenter.closePage();
            }
        });
        tvSelectedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the select-all state. If it reads select all, it
                // flips to deselect and selects every item; otherwise it flips back and clears
                // them, so two taps in a row first select all and then deselect all.
                if (tvSelectedAll.getText().toString().equals(getString(R.string.ty_ez_select_all))) {
                    tvSelectedAll.setText(R.string.ty_ez_deselect);
                    faceMergePresenter.selectAll(true);
                } else {
                    tvSelectedAll.setText(R.string.ty_ez_select_all);
                    faceMergePresenter.selectAll(false);
                }
            }
        });
        btMergeFace.setText(R.string.ipc_ai_fr_list_person_merge_done);
    }

    @Override
    public void setButton(View.OnClickListener onClickListener, Drawable drawable) {
        // Called by the presenter, which decides both what a merge click does and how the button
        // looks, so this activity holds no merge logic.
        btMergeFace.setOnClickListener(onClickListener);
        btMergeFace.setBackground(drawable);
    }

    @Override
    public void showSuccessDialog() {
        // The dialog appears at once and the timer dismisses it after SHOW_TIME (2000 ms). The
        // 1000 ms ticks do nothing, so only the end of the countdown matters.
        ShowResultDialog showResultDialog = new ShowResultDialog(this, R.style.face_detect_dialog);
        TimeCount timeCount = new TimeCount(SHOW_TIME, SHOW_INTERVAL, showResultDialog);
        showResultDialog.show();
        timeCount.start();
    }

    class ShowResultDialog extends AlertDialog {

        ShowResultDialog(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            this.setContentView(R.layout.camera_dialog_merge_success);
        }
    }

    /**
     * Countdown whose only work is to dismiss the dialog it was given, once the time runs out.
     */
    static class TimeCount extends CountDownTimer {

        private AlertDialog alertDialog;

        TimeCount(long millisInFuture, long countDownInterval, AlertDialog alertDialog) {
            super(millisInFuture, countDownInterval);
            this.alertDialog = alertDialog;
        }

        @Override
        public void onFinish() {
            alertDialog.dismiss();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }


    @Override
    public void closeActivity() {
        this.finishActivity();
    }
}
