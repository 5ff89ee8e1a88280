package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The quick dp control of the activity it runs in: shows a page per dp named by the activity's
 * extras, publishes each value the user sets, and closes the activity with the dialog.
 */
public class DpControlPresenter extends BasePresenter implements ParseBeanProvider {
    public static final String EXTRA_DEV_ID = "devId";
    public static final String EXTRA_DP_IDS = "dpIds";

    private final Activity activity;
    private final IDpControlView view;
    private final List<DpItemBase> items = new ArrayList<>();
    private ITuyaDevice device;
    private CustomDialog dialog;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        // The context must be an Activity; any other context throws ClassCastException here.
        this.activity = (Activity) context;
        this.view = view;
    }

    /**
     * Shows the dialog once; with no dp it can show, says so and closes the activity.
     */
    public void start() {
        // Once a dialog was shown, later calls do nothing, even after it was dismissed.
        if (dialog != null) {
            return;
        }
        String devId = activity.getIntent().getStringExtra(EXTRA_DEV_ID);
        DialogContentConfig config = new DialogContentConfig();
        List<String> dpIds = activity.getIntent().getStringArrayListExtra(EXTRA_DP_IDS);
        // A missing dpIds extra counts as no dp ids.
        for (String dpId : dpIds == null ? Collections.<String>emptyList() : dpIds) {
            config.getItems().add(new DialogContentItem(devId, dpId));
        }
        device = TuyaHomeSdk.newDeviceInstance(devId);
        // items must end up with one entry per page, in page order, because onValueChanged looks
        // pages up by index.
        dialog = view.showControlDialog(DpContentBuilder.buildContents(this, config, items), device);
        // dialog stays null on this path, so a later start would try again.
        if (dialog == null) {
            view.showToast(R.string.homepage_no_dp_control);
            activity.finish();
            return;
        }
        // Any dismissal, by the user or by stop, closes the activity.
        dialog.setOnDismissListener(d -> activity.finish());
    }

    public void stop() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public IClientParseBean getClientParseBean(String devId) {
        return new ClientParseBean(TuyaHomeSdk.getDataInstance().getDeviceBean(devId));
    }

    /**
     * Publishes the dp of the page at pageIndex with the value the page shows.
     */
    public void onValueChanged(int pageIndex, Object value) {
        // A pageIndex with no item throws IndexOutOfBoundsException.
        DpItemBase item = items.get(pageIndex);
        // One dp per call, sent as {dpId: value}, e.g. {"1":true}; success is silent and only a
        // failure shows a toast.
        device.publishDps(JSON.toJSONString(Collections.singletonMap(item.getDpId(), item.toDpValue(value))), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                view.showToast(R.string.homepage_dp_publish_failed);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // device is still null if start never ran.
        if (device != null) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
        super.onDestroy();
    }
}
