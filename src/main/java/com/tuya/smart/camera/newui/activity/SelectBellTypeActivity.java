/*
 * Lets the user pick one of three chime modes (MECHIANEL, DIGITAL, WITHOUT) and adjust a run time,
 * with the logic held in a CameraChimePresenter that receives this activity as its
 * ISelectedBellTypeView. Clicks on a checkbox or on its row go to the presenter's selectType and
 * are mirrored on screen by setMode or resetCheckBoxAndButton, while the plus and minus icons and
 * the finish button go straight to the presenter. The remaining methods implement the view
 * interface: they show or hide the run-time row and the finish button, set the run-time text, swap
 * the enabled icons and close the page. The presenter is created in onCreate and released in
 * onDestroy.
 */
package com.tuya.smart.camera.newui.activity;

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
import com.tuya.smart.camera.activity.BaseCameraActivity;
import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.presenter.CameraChimePresenter;
import com.tuya.smart.camera.view.ISelectedBellTypeView;

import unnamed.ActivityLauncher;

/**
 * 选择门铃类型
 */
public class SelectBellTypeActivity extends BaseCameraActivity implements View.OnClickListener, ISelectedBellTypeView {


    private static final String TAG = "SelectBellTypeActivity";
    /**
     * The three checkboxes form a single-choice group: setMode checks one and unchecks the other
     * two, and resetCheckBoxAndButton clears all of them.
     */
    private AppCompatCheckBox cbMechanical;

    private AppCompatCheckBox cbDigital;

    private AppCompatCheckBox cbWithout;

    private Button btFinish;

    private CameraChimePresenter cameraChimePresenter;

    private ImageView ivAdd;

    private ImageView ivMinus;

    private RelativeLayout rlRunTimeSetting;

    private TextView tvRunTIme;

    private LinearLayout mLvMachianelLayout;
    private LinearLayout mDiagitalLayout;
    private LinearLayout mWithoutLayout;

    /**
     * The camera id travels under EXTRA_CAMERA_UUID, and the caller's code is passed to
     * ActivityLauncher along with the intent.
     */
    public static void gotoSelectBellTypeActivity(String ipcId, Activity activity, int code) {
        Intent intent = new Intent(activity, SelectBellTypeActivity.class);
        intent.putExtra(IPanelModel.EXTRA_CAMERA_UUID, ipcId);
        ActivityLauncher.start(activity, intent, code, 3, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before the layout is inflated so that the inflated views pick up
        // its styles.
        setTheme(R.style.chimeTransparent);
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                R.layout.camera_activity_newui_select_bell, null);
        setContentView(view);

        // initView must run first because init attaches listeners to the views it binds.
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
        // The presenter gets this activity as its view, plus the inherited mDevId; it is created
        // before any listener is attached because every click branch uses it.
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
        // A checkbox toggles its checked state before its click listener runs, so isChecked
        // already shows the new state; a tap that unchecks the current mode sends NONE and clears
        // the group.
        if (R.id.cb_mechanical == v.getId()) {
            if(cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.machanical_layout == v.getId()) {
            if(!cbMechanical.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.MECHIANEL);
                setMode(ChimeMode.MECHIANEL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        }else if (R.id.digital_layout == v.getId()) {
            if(!cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.cb_digital == v.getId()) {
            if(cbDigital.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.DIGITAL);
                setMode(ChimeMode.DIGITAL);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.without_layout == v.getId()) {
            if(!cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.cb_without == v.getId()) {
            if(cbWithout.isChecked()) {
                cameraChimePresenter.selectType(ChimeMode.WITHOUT);
                setMode(ChimeMode.WITHOUT);
            } else {
                cameraChimePresenter.selectType(ChimeMode.NONE);
                resetCheckBoxAndButton();
            }
        } else if (R.id.iv_minus_time == v.getId()) {
            // Run-time steps and the final confirmation are handled by the presenter alone; no
            // view state changes here.
            cameraChimePresenter.minusRunTime();
        } else if (R.id.iv_add_time == v.getId()) {
            cameraChimePresenter.addRunTime();
        } else if (R.id.bt_chime_finish == v.getId()) {
            cameraChimePresenter.setFinal();
        }
    }

    @Override
    public void setMode(ChimeMode mode) {
        // Checks the chosen mode and gives it the black_03 text color, and unchecks the other two
        // with text_color8; NONE or any other mode reaches default and leaves the boxes unchanged.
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
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the base class teardown; the presenter is not null here
        // because onCreate creates it.
        cameraChimePresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void resetCheckBoxAndButton() {
        // Unchecks all three boxes and hides the finish button; text colors stay as the last
        // setMode call left them.
        cbDigital.setChecked(false);
        cbMechanical.setChecked(false);
        cbWithout.setChecked(false);
        btFinish.setVisibility(View.GONE);
    }

    @Override
    public void displayRunTime(boolean isDisplay) {
        if (isDisplay) {
            rlRunTimeSetting.setVisibility(View.VISIBLE);
        } else {
            rlRunTimeSetting.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayFinish(boolean isDisplay) {
        if (isDisplay) {
            btFinish.setVisibility(View.VISIBLE);
        } else {
            btFinish.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRunTime(int runtime) {
        // The run time is passed as its decimal string, so a run time of 5 fills the placeholder
        // of ipc_chime_run_time with "5".
        tvRunTIme.setText(String.format(getResources().getString(R.string.ipc_chime_run_time), String.valueOf(runtime)));
    }

    @Override
    public void addEnable(boolean enable) {
        // Only the icon changes; the view keeps its click listener, so taps still reach addRunTime
        // whatever icon is shown.
        if (enable) {
            ivAdd.setImageResource(R.drawable.camera_chime_minutes_add);
        } else {
            ivAdd.setImageResource(R.drawable.camera_chime_add_cannot);
        }
    }

    @Override
    public void minusEnable(boolean enable) {
        // As with addEnable, only the icon changes, and taps still reach minusRunTime.
        if (enable) {
            ivMinus.setImageResource(R.drawable.camera_chime_minutes_minus);
        } else {
            ivMinus.setImageResource(R.drawable.camera_chime_minus_cannot);
        }
    }

    @Override
    public void closePage() {
        finishActivity();
    }
}
