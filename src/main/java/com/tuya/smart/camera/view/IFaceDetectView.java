/*
 * Callbacks a face detection screen implements: service status, list setup and visibility, edit
 * text color, dialogs, and navigation to other screens or to a face's detail page.
 */
package com.tuya.smart.camera.view;

import android.content.Intent;

import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;

public interface IFaceDetectView {
    void updateServiceState(FaceServiceStatueBean bean);

    void initButton();

    void initRecyclerView();

    void setEditColor(int textColor);

    void showList();

    void hideList();

    void showDialog();

    void gotoActivity(Intent intent);

    void gotoFaceDetailActivity(FaceDetectItem item);

    /**
     * count is the number of new faces waiting for review.
     */
    void showAddFaceListDialog(int count);
}
