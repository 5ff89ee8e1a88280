/*
 * Wraps the server calls for face recognition on a camera group and for the AI service state.
 * Every method follows the same steps: build ApiParams with an API name and version 1.0, put the
 * arguments as post data under fixed keys, then hand off to an inherited Business helper that
 * sends the request asynchronously and reports to the caller's ResultListener. No state is kept
 * between calls, so methods can be called in any order. The helper chosen decides the result type:
 * raw JSONObject, a list mapped to a bean class, a Boolean, or a single bean.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.bean.AquaintanceFaceBean;
import com.tuya.smart.camera.bean.FacePhoto;
import com.tuya.smart.camera.bean.FaceServiceStatueBean;

import java.util.ArrayList;

/**
 * Inherits asyncRequest, asyncArrayList and asyncRequestBoolean from Business; results arrive only
 * through the listener, never as return values.
 */
public class AIBusiness extends Business {
    public static final String TAG = "AIBusiness";

    /**
     * API For AI
     */
    private static final String AI_UNCONFIRM_COUNT_API              = "tuya.m.ai.face.unconfirm.count";
    private static final String AI_UNCONFIRM_GET_API                = "tuya.m.ai.face.unconfirm.get";
    private static final String AI_CONFIRM_API                      = "tuya.m.ai.face.confirm";
    private static final String AI_AQUAINTANCE_GET_API              = "tuya.m.ai.face.aquaintance.get";
    private static final String AI_AQUAINTANCE_RENAME_API           = "tuya.m.ai.face.aquaintance.rename";
    private static final String AI_AQUAINTANCE_MERGE_API            = "tuya.m.ai.face.aquaintance.merge";
    private static final String AI_AQUAINTANCE_DELETE_API           = "tuya.m.ai.face.aquaintance.delete";
    private static final String AI_QUERY_RECORD_BY_ID               = "tuya.m.ai.face.record.by.id.query";
    private static final String AI_DELETE_RECORD_BY_ID              = "tuya.m.ai.face.record.by.id.delete";
    private static final String AI_QUERY_RECORD_BY_TIME             = "tuya.m.ai.face.record.by.timerange.query";
    private static final String AI_VALUE_ADDED_SERVICE_STATE        = "tuya.customer.serve.type.instance.served.get";


    /**
     * Returns the count as an unparsed JSONObject, so the caller must know the response fields.
     */
    public void getUnConfirmFaceCount(long gid, Business.ResultListener<JSONObject> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_COUNT_API, "1.0");
        apiParams.putPostData("gid", gid);
        asyncRequest(apiParams, result);
    }


    /**
     * asyncArrayList maps each element of the response array to FacePhoto.
     */
    public void getUnConfirmFace(long gid, Business.ResultListener<ArrayList<FacePhoto>> result) {
        L.d(TAG, "--devId--" + gid);
        ApiParams apiParams = new ApiParams(AI_UNCONFIRM_GET_API, "1.0");
        apiParams.putPostData("gid", gid);
        asyncArrayList(apiParams, FacePhoto.class, result);
    }

    /**
     * All five arguments are posted exactly as given, including a null name or acquaintanceId;
     * which confirmType values the server accepts is not checked here.
     */
    public void confirmFace(long gid, String faceId, int confirmType, String name,String acquaintanceId, Business.ResultListener<Boolean> result) {
        L.d(TAG, "--devId--" + gid);
        ApiParams apiParams = new ApiParams(AI_CONFIRM_API, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("confirmType", confirmType);
        apiParams.putPostData("name", name);
        apiParams.putPostData("acquaintanceId", acquaintanceId);
        asyncRequestBoolean(apiParams, result);
    }

    public void getAquaintanceFace(long gid, Business.ResultListener<ArrayList<AquaintanceFaceBean>> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_GET_API, "1.0");
        apiParams.putPostData("gid", gid);
        asyncArrayList(apiParams, AquaintanceFaceBean.class, result);
    }

    public void renameAquaintanceFace(long gid, String name, String faceId, Business.ResultListener<Boolean> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_RENAME_API, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("name", name);
        apiParams.putPostData("faceId", faceId);
        asyncRequestBoolean(apiParams, result);
    }

    /**
     * faceIds is a single string holding several ids; how they are joined is left to the caller,
     * as no splitting or joining happens here.
     */
    public void mergeAquaintanceFace(long gid, String faceIds, Business.ResultListener<Boolean> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_MERGE_API, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(apiParams, result);
    }

    /**
     * Takes the same one-string faceIds form as the merge call.
     */
    public void deleteAquaintanceFace(long gid, String faceIds, Business.ResultListener<Boolean> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_AQUAINTANCE_DELETE_API, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceIds", faceIds);
        asyncRequestBoolean(apiParams, result);
    }

    /**
     * offset and limit are forwarded unchanged for server-side paging; this method neither
     * validates nor advances them.
     */
    public void getRecordByFaceID(long gid, String faceId, int offset, int limit, Business.ResultListener<JSONObject> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("faceId", faceId);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, result);
    }

    /**
     * recordIds, like faceIds above, is one string posted as is.
     */
    public void deleteRecordByFaceID(long gid, String recordIds, Business.ResultListener<Boolean> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_DELETE_RECORD_BY_ID, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("recordIds", recordIds);
        asyncRequestBoolean(apiParams, result);
    }

    /**
     * timeGT and timeLT go out as longs, while CameraBusiness.getCloudTimeLine sends its range
     * bounds as strings; keep the types matched to each endpoint.
     */
    public void getRecordByTimeRange(long gid, long timeGT, long timeLT, int offset, int limit, Business.ResultListener<JSONObject> result) {
        L.d(TAG, "--gid--" + gid);
        ApiParams apiParams = new ApiParams(AI_QUERY_RECORD_BY_TIME, "1.0");
        apiParams.putPostData("gid", gid);
        apiParams.putPostData("timeGT", timeGT);
        apiParams.putPostData("timeLT", timeLT);
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        asyncRequest(apiParams, result);
    }

    /**
     * The one call here with no gid and no log line; serveType is fixed to ai_vision and the
     * response is mapped into FaceServiceStatueBean.
     */
    public void getAIServiceStatue(String clientId,String instanceId, Business.ResultListener<FaceServiceStatueBean> result){
        ApiParams apiParams = new ApiParams(AI_VALUE_ADDED_SERVICE_STATE, "1.0");
        apiParams.putPostData("clientId", clientId);
        apiParams.putPostData("instanceId", instanceId);
        apiParams.putPostData("serveType", "ai_vision");
        asyncRequest(apiParams, FaceServiceStatueBean.class, result);
    }
}
