/*
 * Shows the waiting faces in a pager with a progress line and a current/total count, and leaves
 * the list and the decisions to FaceAddPresenter. Each agree or refuse click goes to the
 * presenter, and the presenter reaches the screen through the ICameraAddFaceView methods to move
 * the pager, set the progress and count, and close it.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.presenter.FaceAddPresenter;
import com.tuya.smart.camera.view.ICameraAddFaceView;
import com.tuya.smart.camera.widget.AddFaceItemViewPager;
import com.tuya.smart.camera.widget.ProgressLine;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * Review of the faces waiting for confirmation, one page each: add the face or refuse it, then the
 * next; the page closes after the last.
 */
public class FaceRecognitionAddFaceActivity extends BaseActivity implements ICameraAddFaceView {

    private FaceAddPresenter presenter;
    private AddFaceItemViewPager pager;
    private ProgressLine progressLine;
    private TextView tvCount;

    public static Intent gotoAddFaceActivity(Context context) {
        // A plain intent with no extras.
        return new Intent(context, FaceRecognitionAddFaceActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_add_face);
        initToolbar();
        setTitle(R.string.ipc_ai_fr_new_face_title);
        setDisplayHomeAsUpEnabled();
        pager = (AddFaceItemViewPager) findViewById(R.id.vp_add_face);
        progressLine = (ProgressLine) findViewById(R.id.pl_add_face);
        tvCount = (TextView) findViewById(R.id.tv_add_face_count);
        // Made after the views are found, since its callbacks use the pager, progress line and
        // count text.
        presenter = new FaceAddPresenter(this, this);
        findViewById(R.id.bt_add_face_refuse).setOnClickListener(v -> presenter.agreeOrRefuseAdd(false));
        findViewById(R.id.bt_add_face_agree).setOnClickListener(v -> presenter.agreeOrRefuseAdd(true));
        presenter.initList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void setLineProgress(int value) {
        progressLine.setTarget(value);
    }

    @Override
    public void scrollToNext() {
        int next = pager.getCurrentItem() + 1;
        // Needs an adapter on the pager. Example: with 3 pages and page 2 showing, next is 3,
        // which is not below 3, so the presenter closes the page instead of scrolling.
        if (next < pager.getAdapter().getCount()) {
            pager.setCurrentItem(next);
        } else {
            presenter.closePage();
        }
    }

    @Override
    public void setStringCount(int total, int current) {
        // Shown as current/total; current 2 of total 5 gives "2/5".
        tvCount.setText(current + "/" + total);
    }

    @Override
    public void initViewPager() {
        presenter.initViewPager(pager, progressLine);
    }

    @Override
    public void closeActivity() {
        finishActivity();
    }

    @Override
    protected String getPageName() {
        return "FaceRecognitionAddFaceActivity";
    }
}
