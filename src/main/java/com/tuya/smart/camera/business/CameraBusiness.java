/*
 * Sends camera, cloud storage and message requests to the server in two styles. Callback methods
 * build ApiParams, optionally mark the call as needing a session, and pass a ResultListener
 * straight to an inherited Business helper. Observable methods wrap the same pattern in
 * Observable.create, so nothing is sent until subscription and each subscription sends its own
 * request. Their inner listener turns the callback into one onNext followed by onComplete, or one
 * onError whose message is a fixed code string. No fields are shared, so calls are independent of
 * each other.
 */
package com.tuya.smart.camera.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.bean.CloudPlatformPointsBean;
import com.tuya.smart.camera.camerasdk.bean.CameraFirmwareVersionBean;
import com.tuya.smart.camera.camerasdk.bean.CameraInfoBean;
import com.tuya.smart.camera.camerasdk.bean.MessageBean;
import com.tuya.smart.camera.camerasdk.bean.UserExBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;

/**
 * Extends Business for its async request helpers; the Observable factories return raw Observable,
 * so subscribers must cast items to the type each one emits.
 */
public class CameraBusiness extends Business {

    /**
     * API For ipc
     */
    private static final String API_USER_INFO_UPDATE = "tuya.m.user.info.get";

    private static final String API_CAMERA_FIRMWARE_VERSION_CHECK = "tuya.m.camera.hardware.upgrade.get";

    private static final String API_GET_MEDIA_PREFIXS = "tuya.m.ipc.storage.prefixs.get";

    private static final String API_MEDIA_SECRET_INFO = "tuya.m.ipc.storage.secret.get";

    private static final String API_MEDIA_STORAGE_COUNT_INFO = "tuya.m.ipc.storage.info.day.count";

    private static final String API_GET_STORAGE_TIMELINE = "tuya.m.ipc.storage.timeline.get";

    private static final String API_GET_STORAGE_TIMERANG = "tuya.m.ipc.storage.event.timerange.query";

    private static final String API_GET_MSG_LIST_BY_JSON = "tuya.m.msg.list.by.json";

    private static final String API_GET_STORAGE_AUTHORITY_GET = "tuya.m.ipc.storage.read.authority.get";

    private static final String API_GET_MSG_MEMORY_POINT_LIST = "tuya.m.ipc.memory.point.list";

    private static final String API_DELETE_MSG_MEMORY_POINT = "tuya.device.ipc.memory.point.delete";

    private static final String API_RENAME_MSG_MEMORY_POINT = "tuya.m.ipc.memory.point.rename";

    private static final String API_REQUEST_CAMERA_INFO = "tuya.m.ipc.config.get";

    private static final String API_MESSAGE_LIST = "tuya.m.msg.list";

    private static final String API_MORE_MOTION_BY_MONTH = "tuya.m.msg.days.by.json";

    private static final String API_CLOUD_STORAGE_SERVICED = "tuya.customer.user.instance.served.get";

    private static final String API_GET_MSG_SORT_TAG = "tuya.m.ipc.msg.sort.tag.get";

    /**
     * Uses API version 2.0 and requires a session; the response is mapped into CameraInfoBean.
     */
    public void requestCameraInfo(String devId, final ResultListener<CameraInfoBean> result) {
        ApiParams apiParams = new ApiParams(API_REQUEST_CAMERA_INFO, "2.0");
        apiParams.putPostData("devId", devId);
        // setSessionRequire(true) marks the call as needing a logged-in session; methods that skip
        // it leave the flag unset.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, CameraInfoBean.class, result);
    }

    /**
     * Posts no parameters beyond the session requirement; each array element is mapped to
     * MessageBean.
     */
    public void requestMessageList(final ResultListener<ArrayList<MessageBean>> result) {
        ApiParams apiParams = new ApiParams(API_MESSAGE_LIST, "2.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, MessageBean.class, result);
    }

    /**
     * Fetches the session user's extra info as UserExBean; nothing is posted, so nothing is sent
     * to be changed.
     */
    public void userInfoUpdate(final ResultListener<UserExBean> result) {
        ApiParams apiParams = new ApiParams(API_USER_INFO_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, UserExBean.class, result);
    }

    /**
     * Unlike requestCameraInfo this call does not set the session flag; productId, devId and
     * version are posted as given.
     */
    public void cameraFirmwareVersionCheck(String productId, String devId, String version, final ResultListener<CameraFirmwareVersionBean> result) {
        ApiParams apiParams = new ApiParams(API_CAMERA_FIRMWARE_VERSION_CHECK, "1.0");
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("version", version);
        asyncRequest(apiParams, CameraFirmwareVersionBean.class, result);
    }

    /**
     * The API name is written inline rather than held in a constant; the response stays a raw
     * JSONObject.
     */
    public void queryDevInfo(String devId,final ResultListener<JSONObject> result) {
        ApiParams apiParams = new ApiParams("tuya.m.device.get","1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId",devId);
        asyncRequest(apiParams,JSONObject.class,result);
    }

    /**
     * Callback form of the served-state query. Mind the argument order: instanceId comes first
     * here, while the Observable overload takes uuid then pid and posts them as instanceId and
     * clientId.
     */
    public void queryCloudStorageServiced(String instanceId, String clientId, final ResultListener<JSONObject> result) {
        ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("clientId", clientId);
        apiParams.putPostData("instanceId", instanceId);
        asyncRequest(apiParams, JSONObject.class, result);
    }

    /**
     * Building this Observable sends nothing; each subscriber triggers its own request. Failure is
     * signalled with the code 100001, which differs from the 100006 used by every other Observable
     * in this class, so subscribers can tell this call's failures apart.
     */
    public Observable queryCloudStorageServiced(final String uuid,final String pid) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                ApiParams apiParams = new ApiParams(API_CLOUD_STORAGE_SERVICED, "1.0");
                apiParams.setSessionRequire(true);
                apiParams.putPostData("clientId", pid);
                apiParams.putPostData("instanceId", uuid);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        // The server response and API name are dropped here; subscribers only see
                        // the code string in the Throwable message.
                        e.onError(new Throwable("100001"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        // onNext must come before onComplete, because the emitter ignores items
                        // sent after completion.
                        e.onNext(bizResult);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Another inline API name; requires a session and maps each array element to ThirdControlBean.
     */
    public void queryThirdControlList(final ResultListener<ArrayList<ThirdControlBean>> result) {
        ApiParams apiParams = new ApiParams("tuya.m.third.party.info", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlBean.class, result);
    }

    /**
     * Emits the whole response as one JSONArray; timeZone is posted as the caller's string with no
     * format check.
     */
    public Observable queryCloudMediaCount(final String devId,final String timeZone) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) {
                ApiParams apiParams = new ApiParams(API_MEDIA_STORAGE_COUNT_INFO, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeZone", timeZone);
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONArray bizResult, String apiName) {
                        // Only the code string reaches the subscriber; a retry operator would
                        // resubscribe and so send the request again.
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONArray bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Built on a raw ObservableOnSubscribe, so the emitter is untyped; at runtime it emits the
     * JSONObject response.
     */
    public Observable getCloudSecret(final String devId) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                ApiParams apiParams = new ApiParams(API_MEDIA_SECRET_INFO, "1.0");
                apiParams.putPostData("devId", devId);
                // The response is passed on raw as a JSONObject; nothing here reads or keeps it.
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }
                });
            }
        });
    }

    /**
     * The only Observable that emits a String: the response object is serialized with toJSONString
     * before onNext, so subscribers must parse it again if they need its fields.
     */
    public Observable getMediaPrefixs(final String devId,final String prefixs) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                ApiParams apiParams = new ApiParams(API_GET_MEDIA_PREFIXS, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("prefixs", prefixs);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onNext(bizResult.toJSONString());
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }
                });
            }
        });
    }

    /**
     * Time bounds are typed as strings here and posted unchanged; no conversion or range check
     * happens on the client.
     */
    public Observable getCloudTimeLine(final String devId,final String timeGT,final String timeLT) {
        return Observable.create(new ObservableOnSubscribe<JSONArray>() {
            @Override
            public void subscribe(ObservableEmitter<JSONArray> e) {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMELINE, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                // asyncRequest is asked to parse the response as a JSONArray, which is emitted as
                // a single item.
                asyncRequest(apiParams, JSONArray.class, new ResultListener<JSONArray>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONArray bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONArray bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }
                });
            }
        });
    }

    /**
     * Combines a time window with offset and limit paging; all five values go out unchanged and
     * the JSONObject response is emitted whole.
     */
    public Observable getTimeRange(final String devId,final String timeGT,final String timeLT,final int offset,final int limit) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_TIMERANG, "1.0");
                apiParams.putPostData("devId", devId);
                apiParams.putPostData("timeGT", timeGT);
                apiParams.putPostData("timeLT", timeLT);
                apiParams.putPostData("offset", offset);
                apiParams.putPostData("limit", limit);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Single-parameter query; as with the other storage Observables in this class, no session flag
     * is set.
     */
    public Observable getAuthorityGet(final String devId) {
        return Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> e) {
                ApiParams apiParams = new ApiParams(API_GET_STORAGE_AUTHORITY_GET, "1.0");
                apiParams.putPostData("devId", devId);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }
                });
            }
        });
    }

    /**
     * json must already be a serialized request body; it is posted as one string field and the
     * untyped emitter passes on the JSONObject response.
     */
    public Observable getMotionMessageList(final String json) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                ApiParams apiParams = new ApiParams(API_GET_MSG_LIST_BY_JSON, "1.0");
                apiParams.putPostData("json", json);
                asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
                    @Override
                    public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onNext(bizResult);
                        e.onComplete();
                    }

                    @Override
                    public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                        e.onError(new Throwable("100006"));
                    }
                });
            }
        });
    }

    /**
     * Sends ids as one string and requires a session; the Boolean result comes through
     * asyncRequest with Boolean.class, not the asyncRequestBoolean helper that AIBusiness uses.
     */
    public void deleteMotionMessageList(String ids,
                                        final ResultListener<Boolean> result) {
        ApiParams apiParams = new ApiParams("tuya.m.msg.remove", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("ids", ids);
        asyncRequest(apiParams, Boolean.class, result);
    }

    /**
     * Maps each element of the response array to CloudPlatformPointsBean; no session flag is set.
     */
    public void getMemoryPointList(String devId,
                                   final ResultListener<ArrayList<CloudPlatformPointsBean>> result) {
        ApiParams apiParams = new ApiParams(API_GET_MSG_MEMORY_POINT_LIST, "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, CloudPlatformPointsBean.class, result);
    }

    /**
     * Posts the point id and new name and reports success as a Boolean through asyncRequest.
     */
    public void renameMemoryPoint(String id, String name,
                                  final ResultListener<Boolean> result) {
        ApiParams apiParams = new ApiParams(API_RENAME_MSG_MEMORY_POINT, "1.0");
        apiParams.putPostData("id", id);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, result);
    }


    /**
     * Uses API version 2.0 and returns a JSONArray; like getMotionMessageList, the query is passed
     * as one prebuilt json string.
     */
    public void queryMotionDaysByMonth(String json, final ResultListener<JSONArray> result) {
        ApiParams apiParams = new ApiParams(API_MORE_MOTION_BY_MONTH, "2.0");
        apiParams.putPostData("json", json);
        asyncRequest(apiParams, JSONArray.class, result);
    }

    /**
     * Maps each array element to CameraMessageClassifyBean; devId is the only parameter.
     */
    public void queryCameraMessageClassify(String devId, final ResultListener<ArrayList<CameraMessageClassifyBean>> result) {
        ApiParams apiParams = new ApiParams(API_GET_MSG_SORT_TAG, "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, CameraMessageClassifyBean.class, result);
    }
}
