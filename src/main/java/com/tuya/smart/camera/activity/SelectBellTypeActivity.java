/*
 * Lets the user pick one chime type for a camera (mechanical, digital or without), adjust a run
 * time and confirm. Each checkbox and the row layout around it send clicks to onClick, which tells
 * CameraChimePresenter the chosen mode and updates the boxes; choosing the type that is already
 * chosen clears to ChimeMode.NONE instead. The presenter drives the rest through
 * ISelectedBellTypeView: it sets the mode, shows or hides the run-time row and the finish button,
 * updates the run-time text and the add/minus icons, and closes the page. The presenter is created
 * in init and released in onDestroy.
 */
package com.tuya.smart.camera.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.presenter.CameraChimePresenter;
import com.tuya.smart.camera.view.ISelectedBellTypeView;

import unnamed.ActivityLauncher;

public class SelectBellTypeActivity extends BaseCameraActivity implements View.OnClickListener, ISelectedBellTypeView {
    private static final String TAG = "SelectBellTypeActivity";
    private AppCompatCheckBox cbMechanical;
    private AppCompatCheckBox cbDigital;
    private AppCompatCheckBox cbWithout;
    private LinearLayout mLvMachianelLayout;
    private LinearLayout mDiagitalLayout;
    private LinearLayout mWithoutLayout;
    private Button btFinish;
    private ImageView ivAdd;
    private ImageView ivMinus;
    private RelativeLayout rlRunTimeSetting;
    private TextView tvRunTIme;
    private CameraChimePresenter cameraChimePresenter;

    /**
     * Opens this screen for a result under requestCode, passing the uuid under
     * IPanelModel.EXTRA_CAMERA_UUID; the other ActivityLauncher arguments are passed as they
     * stand.
     */
    public static void gotoSelectBellTypeActivity(String uuid, Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectBellTypeActivity.class);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, uuid);
        ActivityLauncher.start(activity, intent, requestCode, 3, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent chime theme is applied before the layout is inflated and set, so the
        // content view is built under that theme.
        setTheme(R.style.chimeTransparent);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.camera_activity_select_bell, null);
        setContentView(view);
        initView();
        init();
    }

    private void initView() {
        cbMechanical = (AppCompatCheckBox) findViewById(R.id.cb_mechanical);
        cbDigital = (AppCompatCheckBox) findViewById(R.id.cb_digital);
        cbWithout = (AppCompatCheckBox) findViewById(R.id.cb_without);
        btFinish = (Button) findViewById(R.id.bt_chime_finish);
        ivAdd = (ImageView) findViewById(R.id.iv_add_time);
        ivMinus = (ImageView) findViewById(R.id.iv_minus_time);
        rlRunTimeSetting = (RelativeLayout) findViewById(R.id.rl_chime_run_time);
        tvRunTIme = (TextView) findViewById(R.id.tv_run_time);
        mLvMachianelLayout = (LinearLayout) findViewById(R.id.machanical_layout);
        mDiagitalLayout = (LinearLayout) findViewById(R.id.digital_layout);
        mWithoutLayout = (LinearLayout) findViewById(R.id.without_layout);
    }

    private void init() {
        // mDevId comes from BaseCameraActivity. The presenter is created and initialised before
        // any listener is set because every click path calls into it.
        cameraChimePresenter = new CameraChimePresenter(this, mDevId, this);
        cameraChimePresenter.init();
        cbMechanical.setOnClickListener(this);
        cbDigital.setOnClickListener(this);
        cbWithout.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivMinus.setOnClickListener(this);
        btFinish.setOnClickListener(this);
        mLvMachianelLayout.setOnClickListener(this);
        mDiagitalLayout.setOnClickListener(this);
        mWithoutLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A checkbox toggles itself before its click listener runs, so isChecked() here already
        // gives the new state. Checked means the type was just chosen; unchecked means it was just
        // cleared to NONE.
        if (R.id.cb_mechanical == v.getId()) {
            if (cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.machanical_layout == v.getId()) {
            if (!cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.digital_layout == v.getId()) {
            if (!cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.without_layout == v.getId()) {
            if (!cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.cb_digital == v.getId() || R.id.digital_layout == v.getId()) {
            if (cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.cb_without == v.getId() || R.id.without_layout == v.getId()) {
            if (cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.iv_minus_time == v.getId()) {
            cameraChimePresenter.minusRunTime();
        } else if (R.id.iv_add_time == v.getId()) {
            cameraChimePresenter.addRunTime();
        } else if (R.id.bt_chime_finish == v.getId()) {
            // Finish hands the current choice to the presenter.
            cameraChimePresenter.setFinal();
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setMode(ChimeMode mode) {
        // Checks exactly the given type, darkens its text and lightens the other two.
        // ChimeMode.NONE matches no case and leaves the boxes unchanged; clearing is done by
        // resetCheckBoxAndButton instead.
        switch (mode) {
            case MECHIANEL:
                cbMechanical.setChecked(true);
                cbMechanical.setTextColor(getResources().getColor(R.color.black_03));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case DIGITAL:
                cbDigital.setChecked(true);
                cbDigital.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbWithout.setChecked(false);
                cbWithout.setTextColor(getResources().getColor(R.color.text_color8));
                break;
            case WITHOUT:
                cbWithout.setChecked(true);
                cbWithout.setTextColor(getResources().getColor(R.color.black_03));
                cbMechanical.setChecked(false);
                cbMechanical.setTextColor(getResources().getColor(R.color.text_color8));
                cbDigital.setChecked(false);
                cbDigital.setTextColor(getResources().getColor(R.color.text_color8));
                break;
        }
    }

    @Override
    public void resetCheckBoxAndButton() {
        // Unchecks all three boxes and hides Finish, leaving the text colours as they were.
        cbDigital.setChecked(false);
        cbMechanical.setChecked(false);
        cbWithout.setChecked(false);
        btFinish.setVisibility(View.GONE);
    }

    @Override
    public void displayRunTime(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden run-time row takes no space.
        if (visible) {
            rlRunTimeSetting.setVisibility(View.VISIBLE);
        } else {
            rlRunTimeSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released after the activity's own teardown.
        cameraChimePresenter.onDestroy();
    }

    @Override
    public void displayFinish(boolean visible) {
        if (visible == true) {
            btFinish.setVisibility(View.VISIBLE);
        } else {
            btFinish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRunTime(int runTime) {
        // The run time is put into the ipc_chime_run_time format resource as a string, so 3 fills
        // its placeholder with "3".
        tvRunTIme.setText(String.format(getResources().getString(R.string.ipc_chime_run_time), String.valueOf(runTime)));
    }

    @Override
    public void addEnable(boolean isEnable) {
        // Only the icon changes. The click listener stays attached, so taps still reach the
        // presenter while the icon shows the disabled look.
        if (isEnable) {
            ivAdd.setImageResource(R.drawable.camera_chime_minutes_add);
        } else {
            ivAdd.setImageResource(R.drawable.camera_chime_add_cannot);
        }
    }

    @Override
    public void minusEnable(boolean enable) {
        // As with addEnable, only the image changes; minus clicks still go to the presenter.
        if (enable) {
            ivMinus.setImageResource(R.drawable.camera_chime_minutes_minus);
        } else {
            ivMinus.setImageResource(R.drawable.camera_chime_minus_cannot);
        }
    }

    @Override
    public void closePage() {
        this.finishActivity();
    }
}
