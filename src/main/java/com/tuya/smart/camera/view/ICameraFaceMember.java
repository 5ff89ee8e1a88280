/*
 * Callbacks a face member screen implements to show the profile, the record list, edit and delete
 * dialogs, a delete result toast and navigation.
 */
package com.tuya.smart.camera.view;

import android.content.Intent;

import com.tuya.smart.camera.bean.FaceRecordBean;

import java.util.List;

public interface ICameraFaceMember {
    void setProfileAndName(String name, String avatar);

    void showRecordList(List<FaceRecordBean> list);

    void closeActivity();

    void showDeleteDialog();

    void gotoActivity(Intent intent);

    void showEditDialog();

    void showDeleteToast(boolean success);
}
