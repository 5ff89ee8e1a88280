/*
 * Holds the face photos that a face-adding screen pages through, converted into view-pager items,
 * plus a cursor that marks the current item. initFaceList replaces the list with one item per
 * photo, copying each photo's scene path, face path, creation time, device name and id.
 * setCurIndex moves the cursor, and getCurFaceItemId and setChoosed act on the item at the cursor.
 * The cursor is not checked or reset when the list is rebuilt, so callers keep it within
 * 0..size-1.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.adapter.item.FaceViewPagerItem;
import com.tuya.smart.camera.bean.FacePhoto;

import java.util.ArrayList;
import java.util.List;

public class AddFaceModel extends BaseModel {

    private int curIndex = 0;   //引用到的faceViewPagerItemList中的index
    private List<FaceViewPagerItem> faceViewPagerItemList = new ArrayList<>();

    public AddFaceModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
    }

    public List<FaceViewPagerItem> getFaceViewPageItems() {
        return faceViewPagerItemList;
    }

    public int viewPagerSize() {
        return faceViewPagerItemList.size();
    }

    public int getCurIndex() {
        return this.curIndex;
    }

    public int getFaceSum() {
        if (faceViewPagerItemList == null) return 0;
        return faceViewPagerItemList.size();
    }

    public void setCurIndex(int index) {
        L.i("setCurIndex", index + "");
        this.curIndex = index;
    }

    /**
     * With an empty list or a cursor past the end, get throws IndexOutOfBoundsException; the empty
     * string covers only a null entry.
     */
    public String getCurFaceItemId() {
        if (faceViewPagerItemList.get(curIndex) == null) {
            return "";
        }
        return faceViewPagerItemList.get(curIndex).getId();
    }

    public void setChoosed(int choose) {
        faceViewPagerItemList.get(curIndex).setBeChoosed(choose);
    }

    public void initFaceList(List<FacePhoto> list) {
        // The existing list is cleared rather than replaced, so a reference obtained earlier from
        // getFaceViewPageItems sees the new items.
        if (faceViewPagerItemList == null) {
            faceViewPagerItemList = new ArrayList<>();
        } else {
            faceViewPagerItemList.clear();
        }
        for (FacePhoto photo : list) {
            faceViewPagerItemList.add(convertFacePhotoToFaceViewPagerItem(photo));
        }
    }

    private FaceViewPagerItem convertFacePhotoToFaceViewPagerItem(FacePhoto photo) {
        return new FaceViewPagerItem(photo.getScenePath(), photo.getFacePath(), photo.getCreateTime(), photo.getDevName(), photo.getId());
    }

    @Override
    public void onDestroy() {
        //此处无须做任何操作
    }
}
