/*
 * Fetches a camera's face-recognition service state and the web address of its value-added service
 * page, and reports both back through the handler inherited from the base camera model. Each
 * request runs asynchronously through a business object. The results arrive in listener callbacks
 * and are posted as messages: code 3101 carries the service state and code 3102 carries the
 * address. The caller therefore reads them from the handler rather than from return values.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.CloudUrlBean;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.business.HybridBusiness;
import com.tuya.smart.camera.model.BaseCameraModel;

import java.util.ArrayList;

import unnamed.MessageFactory;
import unnamed.ToastUtil;

public class FaceServiceStatueModel extends BaseCameraModel implements
        IFaceServiceStatueModel {

    public FaceServiceStatueModel(Context context, String mDevId, SafeHandler mHandler) {
        super(context, mDevId,mHandler);

    }

    @Override
    public String getUUID() {
        // Only delegates to the base model; the override exposes it through the service-state
        // interface.
        return super.getUUID();
    }

    @Override
    public void getServiceState() {
        AIBusiness business = new AIBusiness();
        // The request is keyed by the product id and device UUID; arg1 of the reply is 0 on
        // success and 1 on failure, and the failure message still carries whatever bean the
        // listener received.
        business.getAIServiceStatue(getProductId(), getUUID(), new Business.ResultListener<FaceServiceStatueBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, FaceServiceStatueBean faceServiceStatueBean, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(3101, 1, faceServiceStatueBean));
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, FaceServiceStatueBean faceServiceStatueBean, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(3101, 0, faceServiceStatueBean));
            }
        });
    }

    @Override
    public void getAiAddedServiceUrl() {
        new HybridBusiness().getCloudStorageUrl(
                new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        ToastUtil.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        if (null == cloudUrlBeans) {
                            ToastUtil.showToast(mContext, mContext.getString(R.string.voice_nonetwork));
                        } else {
                            for (CloudUrlBean cbean : cloudUrlBeans) {
                                if ("ipc".equals(cbean.getKey())) {
                                    StringBuilder url = new StringBuilder("https://").append(cbean.getAppDomain());
                                    mHandler.sendMessage(MessageFactory.createMessage(3102, 0, url.toString()));
                                }
                            }
                        }


                    }
                });

    }
}
