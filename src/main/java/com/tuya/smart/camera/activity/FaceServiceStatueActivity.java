/*
 * Shows one camera's AI service state. onCreate binds the two text views, builds the presenter
 * with the device id from the Intent and asks it for the state. The presenter answers through
 * updateServiceState, which sets the state text via stateText and, when an end time is known, the
 * term. The buy button and teardown are passed on to the presenter.
 */
package com.tuya.smart.camera.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.presenter.FaceServiceStatuePresenter;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.view.IFaceAddedServiceStatueView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The camera's AI vision service (device id in extra_camera_uuid): its state, its term, and the
 * purchase page.
 */
public class FaceServiceStatueActivity extends BaseActivity implements IFaceAddedServiceStatueView {

    private FaceServiceStatuePresenter presenter;
    private TextView tvState;
    private TextView tvTerm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_face_service);
        initToolbar();
        setTitle(R.string.ipc_ai_service);
        setDisplayHomeAsUpEnabled();
        tvState = (TextView) findViewById(R.id.tv_face_service_state);
        tvTerm = (TextView) findViewById(R.id.tv_face_service_term);
        // The activity is both the context and the view, so the presenter's answers come back to
        // updateServiceState; the views are found before this because that method sets their text.
        presenter = new FaceServiceStatuePresenter(this, this, getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID));
        findViewById(R.id.bt_face_service_buy).setOnClickListener(v -> presenter.gotoBuyAIService());
        presenter.getServiceState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is created in onCreate, so it exists here; its teardown runs after the
        // activity's own.
        presenter.onDestroy();
    }

    /** The service state in words; null is an unknown state. */
    static String stateText(Context context, FaceServiceStatueBean bean) {
        if (bean == null) {
            return context.getString(R.string.ipc_ai_service_unknown);
        }
        // String.valueOf keeps a null status out of the switch, which would throw on null; the
        // status becomes the text "null" and falls to default.
        switch (String.valueOf(bean.getServedStatus())) {
            case Constants.SERVED_NOT_EXISTED:
                return context.getString(R.string.ipc_ai_service_no_service);
            case Constants.CLOUD_RUNNING:
                return context.getString(R.string.ipc_ai_service_running);
            case Constants.CLOUD_EXPIRE:
                return context.getString(R.string.ipc_ai_service_expire);
            // Any other status is shown as the raw value the bean holds.
            default:
                return bean.getServedStatus();
        }
    }

    @Override
    public void updateServiceState(FaceServiceStatueBean bean) {
        tvState.setText(stateText(this, bean));
        // The term is written only when an end time above zero is known; otherwise the view keeps
        // its earlier text. Both times go through DateFormat.format, giving text like yyyy-MM-dd -
        // yyyy-MM-dd.
        if (bean != null && bean.getGmtServedEnd() > 0) {
            tvTerm.setText(DateFormat.format("yyyy-MM-dd", bean.getGmtServedBegin()) + " - "
                    + DateFormat.format("yyyy-MM-dd", bean.getGmtServedEnd()));
        }
    }

    @Override
    protected String getPageName() {
        return "FaceServiceStatueActivity";
    }
}
