/*
 * Backs a screen for editing saved camera memory points. The constructor builds a
 * CloudPlatformModel for the device and hands it this presenter's mHandler, so the model's results
 * come back later as messages to handleMessage rather than as return values. getPoints,
 * modifyPoint and deletePoints only send requests through the model. List and rename replies
 * redraw the view from the model's cached point list, and delete replies carry a JSON error body
 * that is parsed and shown as a toast.
 */
package com.tuya.smart.camera.newui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.CameraCloudPlatformError;
import com.tuya.smart.camera.camerasdk.bean.DeleteMemoryPointBean;
import com.tuya.smart.camera.camerasdk.bean.MemoryPointData;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.camera.newui.model.ICloudPlatformModel;
import com.tuya.smart.camera.newui.view.ICameraCloudPlatformCollectionEditView;

import java.util.List;

public class CameraCloudPlatformCollectionEditPresenter extends BasePresenter {


    private ICloudPlatformModel iCloudPlatformModel;
    private ICameraCloudPlatformCollectionEditView iCameraCloudPlatformCollectionEditView;

    /**
     * Returns nothing; the view only sees points once handleMessage reads the model's cached list.
     */
    public void getPoints() {
        iCloudPlatformModel.requestMemoryPointList(iCloudPlatformModel.getDevId());
    }

    @SuppressLint("TuyaJavaMethodName")
    public CameraCloudPlatformCollectionEditPresenter(Context context, String devId, ICameraCloudPlatformCollectionEditView view) {
        iCameraCloudPlatformCollectionEditView = view;
        // mHandler comes from BasePresenter, and passing it lets the model post its replies back
        // into handleMessage on this presenter.
        iCloudPlatformModel = new CloudPlatformModel(context, devId, mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case IPanelModel.CLOUD_PLATFORM_POINT_LIST:
                // List and rename replies are handled the same way: notifyModify first, then the
                // full list from the model.
                iCameraCloudPlatformCollectionEditView.notifyModify();
                iCameraCloudPlatformCollectionEditView.notifyPointList(iCloudPlatformModel.getMemoryPointList());
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_MODIFY:
                iCameraCloudPlatformCollectionEditView.notifyModify();
                iCameraCloudPlatformCollectionEditView.notifyPointList(iCloudPlatformModel.getMemoryPointList());
                break;
            case IPanelModel.CLOUD_PLATFORM_POINT_DELETE:
                // A delete reply with no body shows no toast.
                if (msg.obj != null) {
                    CameraCloudPlatformError cameraCloudPlatformError = JSON.parseObject(msg.obj.toString(), CameraCloudPlatformError.class);
                    iCameraCloudPlatformCollectionEditView.showResultToast(cameraCloudPlatformError);
                }
                break;
        }
        // Every message, matched or not, is still passed to the base class, whose result is
        // returned.
        return super.handleMessage(msg);
    }



    public void modifyPoint(String name, String pointId, int pos) {
        iCloudPlatformModel.requestModifyPointName(name,pointId,pos);
    }

    public void deletePoints(List<MemoryPointData> points) {
        // A null or empty selection sends nothing, so the model is never asked to delete zero
        // points.
        if (points == null || points.size() == 0) {
            return;
        }
        DeleteMemoryPointBean pointBean = new DeleteMemoryPointBean();
        // Type 2 is the delete command, the same one CameraCloudPlatformPresenter uses. For
        // example, three selected points give num 3 and sets holding those three objects,
        // serialized to JSON with fastjson.
        pointBean.setType(2);
        DeleteMemoryPointBean.DeletePointData pointData = new DeleteMemoryPointBean.DeletePointData();
        pointData.setNum(points.size());
        pointData.setSets(points);
        pointBean.setData(pointData);
        iCloudPlatformModel.deleteMemoryPoint(JSON.toJSONString(pointBean));
    }
}
