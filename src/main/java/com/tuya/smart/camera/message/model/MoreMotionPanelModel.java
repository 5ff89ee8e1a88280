/*
 * Holds the message centre's state between the cloud and the screen, and posts a handler message
 * when each request finishes. Results live in shared fields that the screen reads back through the
 * getters: the class list, a map from month to days, the paged message list and the pick list for
 * removal. A new day or filter starts a fresh list through queryOtherDayMessageList. Scrolling
 * asks queryCameraMessageList for the following page, which runs only while no page is loading and
 * fewer messages are held than the total. Removal sends the picked ids and, on success, drops them
 * from both lists.
 */
package com.tuya.smart.camera.message.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.message.bean.CameraMessageBean;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;
import com.tuya.smart.camera.model.BaseCameraModel;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.MessageFactory;
import unnamed.TimeZoneUtils;

/**
 * The message centre's model on the camera cloud APIs. A list is read LIMIT messages at a time;
 * the next page starts at the number already read and none is asked past the cloud's totalCount.
 */
public class MoreMotionPanelModel extends BaseCameraModel implements IMoreMotionPanelModel {

    /**
     * Page size. With a total of 45, pages ask offsets 0, 20 and 40; after the third page 45 are
     * held, so no further page is asked.
     */
    private static final int LIMIT = 20;

    private final CameraBusiness mCameraBusiness = new CameraBusiness();
    private final String mDevId;
    private SelectModeEnum mSelectMode = SelectModeEnum.UN_EDIT;
    /**
     * The getters return these live collections rather than copies, so the screen sees later
     * changes and reads them after the matching handler message.
     */
    private final List<CameraMessageClassifyBean> mClassifyList = new ArrayList<>();
    /**
     * Keyed by year and month as six digits with no separator, unlike the dashed month sent in the
     * request. Asking for a month again replaces its entry.
     */
    private final Map<String, List<String>> mDateMap = new HashMap<>();
    private final List<CameraMessageBean> mMessageList = new ArrayList<>();
    private final List<CameraMessageBean> mDeleteList = new ArrayList<>();
    /**
     * The cloud's total for the current list. It is refreshed from every page and lowered by the
     * removed count, so the next-page check still holds after a removal.
     */
    private int mTotalCount;
    /** Counts the lists asked for: an answer to an older list is dropped. */
    private int mListSerial;
    /**
     * Set when a page is sent and cleared by the answer for the current list; an answer for an
     * older list leaves it set.
     */
    private boolean mLoading;

    public MoreMotionPanelModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mDevId = devId;
    }

    @Override
    public void setSelectMode(SelectModeEnum selectMode) {
        mSelectMode = selectMode;
    }

    @Override
    public SelectModeEnum getSelectMode() {
        return mSelectMode;
    }

    @Override
    public void queryCameraMessageClassify(String devId) {
        mCameraBusiness.queryCameraMessageClassify(devId, new Business.ResultListener<ArrayList<CameraMessageClassifyBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CameraMessageClassifyBean> result, String apiName) {
                mHandler.sendEmptyMessage(MOTION_CLASSIFY_FAILED);
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CameraMessageClassifyBean> result, String apiName) {
                // Replaced as a whole on success; on failure the previous classes stay.
                mClassifyList.clear();
                mClassifyList.addAll(result);
                mHandler.sendEmptyMessage(MOTION_CLASSIFY_SUCCESS);
            }
        });
    }

    @Override
    public List<CameraMessageClassifyBean> getCameraMessageClassify() {
        return mClassifyList;
    }

    @Override
    public Map<String, List<String>> getDateMap() {
        return mDateMap;
    }

    @Override
    public void queryDatesByMonth(final int year, final int month) {
        JSONObject json = new JSONObject();
        json.put("devId", mDevId);
        // Zero-padded to four and two digits; Locale.US keeps the digits ASCII whatever the
        // phone's language.
        json.put("month", String.format(Locale.US, "%04d-%02d", year, month));
        json.put("timeZone", TimeZoneUtils.getZoneId());
        mCameraBusiness.queryMotionDaysByMonth(json.toJSONString(), new Business.ResultListener<JSONArray>() {
            @Override
            public void onFailure(BusinessResponse response, JSONArray result, String apiName) {
                mHandler.sendEmptyMessage(MOTION_DATE_MONTH_FAILED);
            }

            @Override
            public void onSuccess(BusinessResponse response, JSONArray result, String apiName) {
                // year and month are the final parameters captured by this listener, so the answer
                // is filed under the month it was asked for, even if other months were asked
                // meanwhile.
                mDateMap.put(String.format(Locale.US, "%04d%02d", year, month), result.toJavaList(String.class));
                mHandler.sendEmptyMessage(MOTION_DATE_MONTH_SUCCESS);
            }
        });
    }

    @Override
    public void queryOtherDayMessageList(int startTime, int endTime, String msgCode) {
        // Bumping the serial first means any page still in flight for the old list is dropped when
        // it answers.
        mListSerial++;
        mMessageList.clear();
        // With the total at zero, queryCameraMessageList asks nothing until this list's first page
        // answers.
        mTotalCount = 0;
        queryPage(startTime, endTime, msgCode);
    }

    @Override
    public void queryCameraMessageList(int startTime, int endTime, String msgCode) {
        // Skipped while a page is loading, so two quick scrolls do not ask the same offset twice.
        // Also skipped once all messages are held.
        if (!mLoading && mMessageList.size() < mTotalCount) {
            queryPage(startTime, endTime, msgCode);
        }
    }

    private void queryPage(int startTime, int endTime, String msgCode) {
        JSONObject json = new JSONObject();
        json.put("devId", mDevId);
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        // A null or empty code leaves the key out, so the request is not filtered by class.
        if (!TextUtils.isEmpty(msgCode)) {
            json.put("msgCode", msgCode);
        }
        // The offset is the number of messages already held, so pages join end to end. A removal
        // lowers this count along with the total.
        json.put("offset", mMessageList.size());
        json.put("limit", LIMIT);
        // Captured so each answer can be checked against the list it was asked for.
        final int serial = mListSerial;
        mLoading = true;
        mCameraBusiness.getMotionMessageList(json.toJSONString()).subscribe(new Consumer<JSONObject>() {
            @Override
            public void accept(JSONObject page) {
                // An answer for an older list is dropped without touching mLoading, the list or
                // the total.
                if (serial != mListSerial) {
                    return;
                }
                mLoading = false;
                // getIntValue gives 0 when totalCount is missing, which stops any further pages.
                mTotalCount = page.getIntValue("totalCount");
                JSONArray datas = page.getJSONArray("datas");
                // A page without datas still updates the total and posts success.
                if (datas != null) {
                    mMessageList.addAll(datas.toJavaList(CameraMessageBean.class));
                }
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_MOTION, ARG1_OPERATE_SUCCESS));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                if (serial != mListSerial) {
                    return;
                }
                // Clearing the flag lets the next scroll ask the same page again.
                mLoading = false;
                mHandler.sendMessage(MessageFactory.createMessage(MSG_GET_MOTION, ARG1_OPERATE_FAIL));
            }
        });
    }

    @Override
    public List<CameraMessageBean> getCameraMessageList() {
        return mMessageList;
    }

    /** A tap picks a message or puts it back. */
    @Override
    public void addDeleteCameraMessage(CameraMessageBean messageBean) {
        // remove both tests for and removes the bean. The bean does not override equals, so the
        // match is by identity.
        if (mDeleteList.remove(messageBean)) {
            messageBean.setDelete(false);
        } else {
            messageBean.setDelete(true);
            mDeleteList.add(messageBean);
        }
        // Posted whether the message was picked or put back, so the screen can refresh its count
        // either way.
        mHandler.sendEmptyMessage(MSG_WAITING_DELETE);
    }

    @Override
    public void addAllDeleteMessageList() {
        // Clearing first stops a bean that was already picked from being added twice.
        clearDeleteMessageList();
        for (CameraMessageBean bean : mMessageList) {
            bean.setDelete(true);
            mDeleteList.add(bean);
        }
    }

    @Override
    public void clearDeleteMessageList() {
        for (CameraMessageBean bean : mDeleteList) {
            bean.setDelete(false);
        }
        mDeleteList.clear();
    }

    @Override
    public int getWaitingDeleteMessageCount() {
        return mDeleteList.size();
    }

    @Override
    public void deleteCameraMessage() {
        // A copy is taken, so picks made while the request runs are neither sent nor removed by
        // its answer.
        final List<CameraMessageBean> picked = new ArrayList<>(mDeleteList);
        StringBuilder ids = new StringBuilder();
        for (CameraMessageBean bean : picked) {
            // A comma goes only between ids; for example, three picks a, b and c give "a,b,c".
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(bean.getId());
        }
        mCameraBusiness.deleteMotionMessageList(ids.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                mHandler.sendMessage(MessageFactory.createMessage(MSG_DELETE_MOTION, ARG1_OPERATE_FAIL));
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Success needs a true result. A false or null answer is reported as failure, and
                // both lists stay as they were.
                if (Boolean.TRUE.equals(result)) {
                    mMessageList.removeAll(picked);
                    mDeleteList.removeAll(picked);
                    // Keeps the next-page check right. For example, with a total of 45 and 40
                    // held, removing 5 leaves 35 held of 40, so the last 5 are still asked for.
                    mTotalCount -= picked.size();
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_DELETE_MOTION, ARG1_OPERATE_SUCCESS));
                } else {
                    mHandler.sendMessage(MessageFactory.createMessage(MSG_DELETE_MOTION, ARG1_OPERATE_FAIL));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the business object after the base model's own teardown.
        mCameraBusiness.onDestroy();
    }
}
