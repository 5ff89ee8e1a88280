/*
 * Keeps the face items for a screen where the user marks faces to delete or merge, and reports
 * back through handler messages. It posts UPDATELIST after statuses change, and CAN_CLICK or
 * NON_CLICK after checkAndUpdate counts the marked items. The list is filled by initList, which
 * adopts the caller's list, or by updateList, which converts face beans. getSelectedIds turns the
 * ids of items with a given status into one string. One of the two fill methods must run before
 * the others, which iterate the list.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.AquaintanceFaceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraDeleteOrMergeFaceModel extends BaseModel {

    public static final int UPDATELIST = 1;
    public static final int CAN_CLICK = 3;
    public static final int NON_CLICK = 2;

    private List<FaceDetectItem> list;

    public CameraDeleteOrMergeFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {
    }

    public void setListStatusAll(FaceDetectItem.STATUS status) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setStatus(status);
        }
        mHandler.sendEmptyMessage(UPDATELIST);
    }

    /**
     * Adopts the caller's list itself, so status changes made here show in the caller's list, and
     * a later updateList clears that same list.
     */
    public void initList(ArrayList<FaceDetectItem> l) {
        list = l;
        for (int i = 0; i < l.size(); i++) {
            l.get(i).setStatus(FaceDetectItem.STATUS.UNDERMINED);
        }
    }

    public void updateList(List<AquaintanceFaceBean> faces) {
        if (list == null) {
            list = new ArrayList<>();
        } else {
            list.clear();
        }

        for (AquaintanceFaceBean bean : faces) {
            list.add(convertAquaintanceToFaceDetectItem(bean));
        }
    }

    private FaceDetectItem convertAquaintanceToFaceDetectItem(AquaintanceFaceBean bean) {
        return new FaceDetectItem(bean.getName(), bean.getPath(), FaceDetectItem.STATUS.UNDERMINED, bean.getId(), bean.getType());
    }

    /**
     * Ids are joined with commas inside brackets, without spaces: matching items 4, 7 and 9 give
     * [4,7,9], and no match gives []. A length of 1 means only '[' has been written, which marks
     * the first match.
     */
    public String getSelectedIds(FaceDetectItem.STATUS status) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        for (FaceDetectItem faceDetectItem : list) {
            if (faceDetectItem.getStatus() == status) {
                if (stringBuilder.length() == 1) {
                    stringBuilder.append(faceDetectItem.getId());
                } else {
                    stringBuilder.append(',').append(faceDetectItem.getId());
                }
            }
        }
        stringBuilder.append(']');
        return stringBuilder.toString();
    }

    /**
     * Counts items whose status is not UNDERMINED and enables the action only when that count
     * exceeds minCount.
     */
    public void checkAndUpdate(int minCount) {
        int deleteSum = 0;
        for (FaceDetectItem item : list) {
            if (item.getStatus() != FaceDetectItem.STATUS.UNDERMINED) {
                deleteSum++;
            }
        }
        // The comparison is strict: with minCount 1, two marked items enable the action and one
        // does not.
        if (deleteSum > minCount) {
            mHandler.sendEmptyMessage(CAN_CLICK);
        } else {
            mHandler.sendEmptyMessage(NON_CLICK);
        }
    }

    public List<FaceDetectItem> getFaceList() {
        return list;
    }
}
