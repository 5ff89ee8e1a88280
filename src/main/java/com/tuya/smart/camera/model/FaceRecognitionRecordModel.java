/*
 * Loads face-recognition records for the current home page by page, deletes records, and reports
 * each result to the handler as a message. getRecognitionRecords asks for up to 30 records from
 * the current offset within a time range. Each non-empty page is appended to faceRecordList and
 * advances the offset, and an empty page sets isEnd, after which further calls return at once.
 * deleteRecords sends the ids of the given records and, on success, drops them from the held list.
 */
package com.tuya.smart.camera.model;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.bean.FaceRecordAllBean;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.business.AIBusiness;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupInfoHolder;
import unnamed.MessageFactory;

public class FaceRecognitionRecordModel extends BaseModel implements IFaceRecognitionRecordModel {
    private AIBusiness aiBusiness;
    /**
     * Number of records received so far, sent as the start of the next page.
     */
    private int offset = 0;
    private static final int LIMIT = 30;
    private List<FaceRecordAllBean> faceRecordList;

    public FaceRecognitionRecordModel(Context context, SafeHandler mHandler) {
        super(context, mHandler);
        aiBusiness = new AIBusiness();
        faceRecordList = new ArrayList<>();
    }

    /**
     * Set once a page comes back empty; since no request is sent while it is set, only a request
     * already in flight can clear it again.
     */
    private boolean isEnd;

    @Override
    public void getRecognitionRecords(long startDateTime, long endDateTime) {
        if (isEnd) return;
        // The offset moves only when a page arrives, so calls made before then request the same
        // page.
        aiBusiness.getRecordByTimeRange(GroupInfoHolder.getInstance().getCurrentHomeId(),
                startDateTime, endDateTime, offset, LIMIT, new Business.ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject page, String apiName) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_AI_GET_RECOGNITION_RECORD_FAILED));
                        isEnd = false;
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject page, String apiName) {
                        List<FaceRecordAllBean> records = null;
                        try {
                            // A response that cannot be parsed leaves the list null, so no success
                            // message is sent for it.
                            records = JSONArray.parseArray(page.getString("datas"), FaceRecordAllBean.class);
                        } catch (Exception e) {
                            // unparsable response: reported as a failed page
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_AI_GET_RECOGNITION_RECORD_FAILED));
                        }
                        if (records != null) {
                            // With 30 per page, 65 records arrive as 30, 30 and 5; only the fourth
                            // call, at offset 65, gets the empty page that posts END.
                            if (records.size() == 0) {
                                isEnd = true;
                                mHandler.sendMessage(MessageFactory.createMessage(MSG_AI_GET_RECOGNITION_RECORD_END));
                                return;
                            }
                            faceRecordList.addAll(records);
                            offset += records.size();
                            mHandler.sendMessage(MessageFactory.createMessage(MSG_AI_GET_RECOGNITION_RECORD_SUCCESS));
                        }
                        isEnd = false;
                    }
                });

    }

    @Override
    public List<FaceRecordAllBean> getFaceRecordList() {
        return faceRecordList;
    }

    @Override
    public void deleteRecords(final List<FaceRecordBean> deleteRecordList) {
        // Ids are joined as [id1,id2]; an empty list yields [] and the request is still sent.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        for (FaceRecordBean faceRecordBean : deleteRecordList) {
            if (stringBuilder.length() == 1) {
                stringBuilder.append(faceRecordBean.getId());
            } else {
                stringBuilder.append(',').append(faceRecordBean.getId());
            }
        }
        stringBuilder.append(']');
        aiBusiness.deleteRecordByFaceID(GroupInfoHolder.getInstance().getCurrentHomeId(),
                stringBuilder.toString(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        mHandler.sendMessage(MessageFactory.createMessage(MSG_AI_DEL_RECOGNITION_RECORD_FAILED));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String apiName) {
                        if (aBoolean) {
                            // Records are removed only when every deleted record is held, matched
                            // by equals; otherwise the list stays as is, yet the success message
                            // is still sent.
                            if (faceRecordList.containsAll(deleteRecordList)) {
                                faceRecordList.removeAll(deleteRecordList);
                            }
                        }
                        mHandler.sendMessage(MessageFactory.createMessage(aBoolean ? MSG_AI_DEL_RECOGNITION_RECORD_SUCCESS : MSG_AI_DEL_RECOGNITION_RECORD_FAILED));
                    }
                });
    }


    @Override
    public void onDestroy() {
        aiBusiness.onDestroy();
    }
}
