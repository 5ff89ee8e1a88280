/*
 * Describes the face-recognition entry in a device function list. The entry is offered when the
 * camera supports face recognition or the AI service, takes its name from ipc_ai_fr, and puts a
 * header item before the items the base class provides.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.ITuyaSmartCamera;
import com.tuya.smart.camera.func.DevFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

import unnamed.HeaderItem;

public class FaceDetectModel extends DevFunc {

    private ITuyaSmartCamera mTuyaCamera;
    public FaceDetectModel(ITuyaSmartCamera camera, int index) {
        super(index);
        mTuyaCamera = camera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportFaceRecognition() || mTuyaCamera.isSupportAIValueAddedService();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context activity) {
        List<IDisplayableItem> items = super.getDisplayableItemClassType(activity);
        // Inserted at index 0 so the header comes before the inherited items.
        items.add(0, new HeaderItem());
        return items;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }
}
