/*
 * Drives a face-member detail screen: it shows one recognised person's name and profile, pages
 * through that person's recognition records, renames or deletes the face, deletes records, and
 * tracks whether cloud storage is open for the device. initData has to run first, because it loads
 * the name, profile and id into faceMemberModel, and every AIBusiness call reads the id from
 * there. AIBusiness answers come back in anonymous listeners that update the view directly. The
 * cloud-storage type and the storage page URL arrive instead as messages in handleMessage. Each
 * AIBusiness call, and the hybrid URL, carries the current home id from GroupInfoHolder.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.business.AIBusiness;
import com.tuya.smart.camera.model.FaceMemberModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.camera.view.ICameraFaceMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.GroupInfoHolder;
import unnamed.HybridPageLauncher;

public class FaceMemberPresenter extends BasePresenter {
    private Context context;
    private ICameraFaceMember mView;
    private FaceMemberModel faceMemberModel;
    /**
     * Every record page received so far, in arrival order; only getMoreRecord adds to it.
     */
    private List<FaceRecordBean> faceRecordList;
    /**
     * Count of records already received, sent as the start of the next page; after pages of 30 and
     * 12 it holds 42.
     */
    private int offset = 0;
    private CloudPlatformModel mModel;
    /**
     * Stays false until a cloud-storage type is handled; see handleCloudStorageResult.
     */
    private boolean openCloudStorage;

    public FaceMemberPresenter(Context context, ICameraFaceMember view, String mDevId) {
        super(context);
        this.context = context;
        mView = view;
        faceMemberModel = new FaceMemberModel(context, mHandler);
        faceRecordList = new ArrayList<>();
        mModel = new CloudPlatformModel(context, mDevId, mHandler);
        // The cloud-storage query goes out at construction, so isOpenCloudStorage reads false
        // until its answer is handled.
        getCloudStorageInfo();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Both codes carry the cloud-storage type as an Integer in msg.obj, and it has to be
            // non-null because it is unboxed into an int parameter.
            case 2071:
            case 2086:
                Integer csType = (Integer) msg.obj;
                handleCloudStorageResult(csType);
                break;

            // msg.obj holds the storage page URL, which is turned into a hybrid page launch.
            case 2092: {
                handleGotoHybrid(msg);
            }
            break;
        }
        return super.handleMessage(msg);
    }

    public void initData(Intent intent) {
        String name = intent.getStringExtra(FaceRecognitionMemberActivity.NAME);
        String profile = intent.getStringExtra(FaceRecognitionMemberActivity.PROFILE);
        String id = intent.getStringExtra(FaceRecognitionMemberActivity.ID);
        faceMemberModel.init(name, profile, id);
        mView.setProfileAndName(name, profile);
        // Paging restarts from the first record before the first page is requested.
        offset = 0;
        getMoreRecord();
    }

    public void deleteFace() {
        // The single id is wrapped in brackets, so id abc is sent as [abc], a one-element list; on
        // success the screen is closed, and on failure the screen stays as it is.
        new AIBusiness().deleteAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), "[" + faceMemberModel.getId() + "]"
                , new Business.ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                        mView.closeActivity();
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {

                    }
                });
    }

    public void editName(final String name) {
        new AIBusiness().renameAquaintanceFace(GroupInfoHolder.getInstance().getCurrentHomeId(), name, faceMemberModel.getId()
                , new Business.ResultListener<Boolean>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                        // The new name is shown together with the avatar the model still holds,
                        // and only after the server accepts the rename.
                        mView.setProfileAndName(name, faceMemberModel.getAvatar());
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {

                    }
                });

    }

    public void getMoreRecord() {
        // Asks for up to 30 records of the current face, starting at offset.
        new AIBusiness().getRecordByFaceID(GroupInfoHolder.getInstance().getCurrentHomeId(), faceMemberModel.getId(), offset, 30
                , new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {
                        List<FaceRecordBean> list = null;
                        // A missing or malformed datas field, or a null response object, throws
                        // inside this try and leaves list null. In that case offset does not move,
                        // so the next call asks for the same page again.
                        try {
                            list = JSONArray.parseArray(jsonObject.getString("datas"), FaceRecordBean.class);
                        } catch (Exception e) {
                            // malformed response: nothing is added
                        }
                        if (list != null) {
                            faceRecordList.addAll(list);
                            // Offset advances by the count actually received: starting from 0, a
                            // full page of 30 makes the next request start at 30.
                            offset += list.size();
                            // Only the new page goes to the view, not the whole faceRecordList.
                            mView.showRecordList(list);
                        }
                    }

                    @Override
                    public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String apiName) {

                    }
                });
    }

    public void deleteRecords(String ids) {
        new AIBusiness().deleteRecordByFaceID(GroupInfoHolder.getInstance().getCurrentHomeId(), ids, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                // A failed call is shown the same way as a server reply of false.
                mView.showDeleteToast(false);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String apiName) {
                // The server's own Boolean is passed through, so a call that succeeds can still
                // report false.
                mView.showDeleteToast(aBoolean);
            }
        });

    }

    public void showEditDialog() {
        mView.showEditDialog();
    }

    public void showDeleteDialog() {
        mView.showDeleteDialog();
    }

    private void getCloudStorageInfo() {
        mModel.getCloudServiced();
    }

    /**
     * Codes 10001, 10004 and 10005 clear the flag and 10002 and 10003 set it; any other code
     * leaves the previous value in place.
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
        // For a URL U this gives
        // U?instanceId=<uuid>&deviceId=<uuid>&lang=<language>&serveType=cloud_storage&homeId=<home
        // id>, with the same UUID in both id fields. The leading ? assumes U has no query part of
        // its own.
        builder.append(url)
                .append("?instanceId=").append(mModel.getUUID())
                .append("&deviceId=").append(mModel.getUUID())
                .append("&lang=").append(Locale.getDefault().getLanguage())
                .append("&serveType=").append("cloud_storage")
                .append("&homeId=").append(GroupInfoHolder.getInstance().getCurrentHomeId());
        HybridPageLauncher.launch(context, builder.toString());
    }

    /**
     * Reflects only the last handled cloud-storage type, and reads false before any answer
     * arrives.
     */
    public boolean isOpenCloudStorage() {
        return openCloudStorage;
    }
}
