/*
 * Backs a face-recognition screen: it switches face recognition on the camera, keeps the known
 * faces as list items, and reports which AI features the camera supports. Camera calls are guarded
 * because the base class leaves the camera null when none could be created. In that case the
 * switch reads false, setting it does nothing, and the state is NONE.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.AquaintanceFaceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraFaceDetectModel extends BaseCameraModel {
    private List<FaceDetectItem> faceDetectItemList;
    public boolean isOpenFace() {
        if (mTuyaSmartCamera == null) return false;
        return mTuyaSmartCamera.isOpenFaceRecognition();
    }

    public void setOpenFace(boolean isOpenFace) {
        if (mTuyaSmartCamera == null) return;
        mTuyaSmartCamera.enableFaceRecognition(isOpenFace);
    }

    public CameraFaceDetectModel(Context mContext, SafeHandler mHandler, String devId) {
        super(mContext, devId, mHandler);
    }

    public void initList(List<AquaintanceFaceBean> list) {
        // A null list leaves the previous items untouched, while an empty list clears them.
        if (list == null) return;
        if (faceDetectItemList == null) {
            faceDetectItemList = new ArrayList<>();
        } else {
            faceDetectItemList.clear();
        }

        for (AquaintanceFaceBean bean : list) {
            faceDetectItemList.add(convertAquaintanceToFaceDetectItem(bean));
        }
    }

    private FaceDetectItem convertAquaintanceToFaceDetectItem(AquaintanceFaceBean bean) {
        return new FaceDetectItem(bean.getName(), bean.getPath(), FaceDetectItem.STATUS.UNDERMINED, bean.getId(), bean.getType());
    }

    public boolean isHaveList() {
        return faceDetectItemList != null && faceDetectItemList.size() > 0;
    }

    /**
     * The cast holds because only ArrayList instances are stored; before initList runs this
     * returns null.
     */
    public ArrayList<FaceDetectItem> getFaceList() {
        return (ArrayList<FaceDetectItem>) faceDetectItemList;
    }

    public AIRecognitionState getRecognitionState() {
        if (mTuyaSmartCamera != null) {
            boolean isSupportAi = mTuyaSmartCamera.isSupportAIValueAddedService();
            boolean isSupportfaceRecognize = mTuyaSmartCamera.isSupportFaceRecognition();
            // Both flags give ALL; otherwise the AI service alone gives SERVICE, and face
            // recognition alone gives FACE.
            if (isSupportAi && isSupportfaceRecognize) {
                return AIRecognitionState.ALL;
            } else if (isSupportAi) {
                return AIRecognitionState.SERVICE;
            } else if (isSupportfaceRecognize) {
                return AIRecognitionState.FACE;
            }
        }
        return AIRecognitionState.NONE;
    }

    public enum AIRecognitionState {
        ALL,
        SERVICE,
        FACE,
        NONE
    }

    @Override
    public void onDestroy() {
    }

}
