/*
 * Callbacks a face recognition record screen implements to show loaded records and to navigate.
 */
package com.tuya.smart.camera.view;

import android.content.Intent;

import com.tuya.smart.camera.bean.FaceRecordAllBean;

import java.util.List;

public interface IFaceRecognitionRecordView {
    void loadFaceRecord(List<FaceRecordAllBean> list);
    void gotoActivity(Intent intent);
}
