/*
 * Backs a face-recognition record list: it loads records through FaceRecognitionRecordModel,
 * deletes chosen records, and tracks whether cloud storage is open for the device. Results come in
 * as message codes in handleMessage. On a successful load or delete the view is handed the model's
 * whole record list, while a failure or the end of the data only shows a toast. The cloud-storage
 * type sets openCloudStorage, and a URL message opens a hybrid storage page.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.model.FaceRecognitionRecordModel;
import com.tuya.smart.camera.model.IFaceRecognitionRecordModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.camera.newui.model.ICloudPlatformModel;
import com.tuya.smart.camera.view.IFaceRecognitionRecordView;

import java.util.List;
import java.util.Locale;

import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;
import unnamed.ToastUtil;

public class FaceRecognitionRecordPresenter extends BasePresenter {
    private Context mContext;
    private IFaceRecognitionRecordView recognitionRecordView;
    private IFaceRecognitionRecordModel faceRecognitionRecordModel;
    private ICloudPlatformModel mModel;
    /**
     * Upper time bound in seconds, fixed when the presenter is built; a clock of 12345 ms gives
     * 12.
     */
    private long currentTime;
    private boolean openCloudStorage;

    public FaceRecognitionRecordPresenter(Context context, IFaceRecognitionRecordView view, String mDevId) {
        super(context);
        mContext = context;
        recognitionRecordView = view;
        faceRecognitionRecordModel = new FaceRecognitionRecordModel(context, mHandler);
        currentTime = System.currentTimeMillis() / 1000;
        // The first load starts here in the constructor, before the cloud-storage query is sent.
        faceRecognitionRecordModel.getRecognitionRecords(-1, currentTime);
        mModel = new CloudPlatformModel(context, mDevId, mHandler);
        getCloudStorageInfo();
    }

    private void getCloudStorageInfo() {
        mModel.getCloudServiced();
    }

    /**
     * Codes 10001, 10004 and 10005 clear the flag and 10002 and 10003 set it; any other code
     * leaves the previous value.
     */
    private void handleCloudStorageResult(int csType) {
        switch (csType) {
            case 10001:
            case 10004:
            case 10005:
                openCloudStorage = false;
                break;
            case 10002:
            case 10003:
                openCloudStorage = true;
                break;
        }
    }

    public void gotoHybridCloudActivity() {
        mModel.getCloudStorageUrl();
    }

    private void handleGotoHybrid(Message msg) {
        String url = (String) msg.obj;
        StringBuilder builder = new StringBuilder();
        // For a URL U this yields
        // U?instanceId=<uuid>&deviceId=<uuid>&lang=<language>&serveType=cloud_storage&homeId=<home
        // id>, with one UUID in both id fields.
        builder.append(url)
                .append("?instanceId=").append(mModel.getUUID())
                .append("&deviceId=").append(mModel.getUUID())
                .append("&lang=").append(Locale.getDefault().getLanguage())
                .append("&serveType=").append("cloud_storage")
                .append("&homeId=").append(GroupInfoHolder.getInstance().getCurrentHomeId());
        HybridPageLauncher.launch(mContext, builder.toString());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 2071:
            case 2086:
                // msg.obj has to be a non-null Integer, since it is unboxed into an int parameter.
                Integer type = (Integer) msg.obj;
                handleCloudStorageResult(type);
                break;

            case 2092: {
                handleGotoHybrid(msg);
            }
            break;
            case IFaceRecognitionRecordModel.MSG_AI_GET_RECOGNITION_RECORD_SUCCESS:
                // The view receives the model's full list, not only the newly loaded page.
                recognitionRecordView.loadFaceRecord(faceRecognitionRecordModel.getFaceRecordList());
                break;
            case IFaceRecognitionRecordModel.MSG_AI_GET_RECOGNITION_RECORD_FAILED:
                ToastUtil.showToast(mContext, "get record failed");
                break;
            case IFaceRecognitionRecordModel.MSG_AI_DEL_RECOGNITION_RECORD_SUCCESS:
                ToastUtil.showToast(mContext, "delete success");
                // After a delete the view is reloaded from the model's list, so it shows the
                // records that remain there.
                recognitionRecordView.loadFaceRecord(faceRecognitionRecordModel.getFaceRecordList());
                break;
            case IFaceRecognitionRecordModel.MSG_AI_DEL_RECOGNITION_RECORD_FAILED:
                ToastUtil.showToast(mContext, "delete failed");
                break;
            case IFaceRecognitionRecordModel.MSG_AI_GET_RECOGNITION_RECORD_END:
                ToastUtil.showToast(mContext, "no more data");
                break;
        }
        return super.handleMessage(msg);
    }

    public void loadMoreRecords() {
        // Sends the same -1 and the same currentTime as the first load. The presenter keeps no
        // page position, so any progress from one call to the next lies with the model.
        faceRecognitionRecordModel.getRecognitionRecords(-1, currentTime);
    }

    public void deleteRecords(List<FaceRecordBean> faceRecordBeans) {
        faceRecognitionRecordModel.deleteRecords(faceRecordBeans);
    }

    public boolean isOpenCloudStorage() {
        return openCloudStorage;
    }
}
