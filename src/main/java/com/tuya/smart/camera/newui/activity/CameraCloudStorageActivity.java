/*
 * The cloud-storage settings list of one camera. VideoCloudStorageModel supplies the rows and
 * their ICameraFunc handlers; a row click runs the handler with mHandler, which posts a message
 * back to handleMessage on the main thread. The buy message fetches the cloud URL list and opens
 * the hybrid page for the "ipc" entry. The state message queries the service and toasts one of
 * three state texts.
 */
package com.tuya.smart.camera.newui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CloudUrlBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.business.HybridBusiness;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.camera.newui.model.ICameraFuncModel;
import com.tuya.smart.camera.newui.model.VideoCloudStorageModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;
import unnamed.ToastUtil;

/**
 * The cloud-storage entry: "buy cloud storage" opens the purchase page, "device state" tells the
 * camera's cloud-storage service state.
 */
public class CameraCloudStorageActivity extends BaseListActivity implements Handler.Callback {
    /**
     * Bound to the main looper with this activity as callback, so handleMessage runs on the UI
     * thread and may show toasts and open pages.
     */
    private final SafeHandler mHandler = new SafeHandler(android.os.Looper.getMainLooper(), this);
    private ICameraFuncModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup stops here when the activity is finishing or has no device id, and then no model
        // is built.
        if (isFinishing() || mDevId == null) {
            return;
        }
        mModel = new VideoCloudStorageModel(this, mHandler);
        updateSettingList(mModel.getListShowData());
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.camera_settings_cloud);
    }

    @Override
    public void onItemClick(String id) {
        // Only rows that the model maps to a handler react; any other id is ignored.
        ICameraFunc func = mModel.getCameraFuncById(id);
        if (func != null) {
            func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
        }
    }

    /**
     * This list reacts only to clicks, so switch and check changes do nothing.
     */
    @Override
    public void onSwitchChanged(String id, boolean isChecked) {
    }

    @Override
    public void onCheckChanged(String id, boolean isChecked) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The device is looked up again for each message, so the uuid and product id are current.
        final DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (msg.what == VideoCloudStorageModel.MSG_CLICK_BUY_VIDEO_CLOUD_SERVICE) {
            new HybridBusiness().getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                @Override
                public void onFailure(BusinessResponse response, ArrayList<CloudUrlBean> result, String apiName) {
                    ToastUtil.showToast(CameraCloudStorageActivity.this, R.string.fail);
                }

                @Override
                public void onSuccess(BusinessResponse response, ArrayList<CloudUrlBean> result, String apiName) {
                    // Only entries keyed "ipc" open a page. If none match nothing happens, and
                    // each match opens one page.
                    for (CloudUrlBean bean : result) {
                        if ("ipc".equals(bean.getKey())) {
                            // The page URL joins the entry's domain with the device uuid, sent as
                            // both instanceId and deviceId, the language code such as "en", and
                            // the current home id.
                            HybridPageLauncher.launch(CameraCloudStorageActivity.this, "https://" + bean.getAppDomain()
                                    + "?instanceId=" + device.getUuid() + "&deviceId=" + device.getUuid()
                                    + "&lang=" + Locale.getDefault().getLanguage() + "&serveType=cloud_storage&homeId="
                                    + GroupInfoHolder.getInstance().getCurrentHomeId());
                        }
                    }
                }
            });
        } else if (msg.what == VideoCloudStorageModel.MSG_CLICK_DEVICE_STATE) {
            new CameraBusiness().queryCloudStorageServiced(device.getUuid(), device.getProductId(), new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse response, JSONObject result, String apiName) {
                    ToastUtil.showToast(CameraCloudStorageActivity.this, R.string.fail);
                }

                @Override
                public void onSuccess(BusinessResponse response, JSONObject result, String apiName) {
                    // Created or running maps to the running text, and expired or released maps to
                    // the expired text. Any other value, a missing one included, maps to no
                    // service.
                    String state = result.getString("servedStatus");
                    int text = Constants.CLOUD_CREATE.equals(state) || Constants.CLOUD_RUNNING.equals(state) ? R.string.ipc_cloud_state_running
                            : Constants.CLOUD_EXPIRE.equals(state) || Constants.CLOUD_RELEASE.equals(state) ? R.string.ipc_cloud_state_expire
                            : R.string.ipc_cloud_state_no_service;
                    // The chosen state text is put into the ipc_cloud_state format before it is
                    // toasted.
                    ToastUtil.showToast(CameraCloudStorageActivity.this, getString(R.string.ipc_cloud_state, getString(text)));
                }
            });
        }
        // Every message counts as handled, whether or not it matched.
        return true;
    }
}
