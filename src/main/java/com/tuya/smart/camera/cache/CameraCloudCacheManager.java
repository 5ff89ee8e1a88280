/*
 * Runs the cloud-storage queries for a camera and caches the answers in one shared instance.
 * initCameraCloud maps the service status to a code and, for a usable service, loads the day list.
 * queryCloudMediaCount chains the secret, then the authority, then the day list. getTimeRange
 * pages a day's event ranges. Each answer is stored in a field before its callback is called, so
 * the getters return what the last answer brought, and onDestroy clears them.
 */
package com.tuya.smart.camera.cache;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.business.CameraBusiness;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Keeps what the cloud answers about a camera's cloud storage: the service state, the days with
 * recordings, the key and the read authority the cloud player needs, and the event time ranges
 * of a day. The service state reaches the callback as a code: 10001 no service, 10002 created,
 * 10003 running, 10004 expired, 10005 released; only 10002 and 10003 let the recordings be read.
 */
public class CameraCloudCacheManager {

    public static final int SERVED_NOT_EXISTED = 10001;
    public static final int SERVED_CREATE = 10002;
    public static final int SERVED_RUNNING = 10003;
    public static final int SERVED_EXPIRE = 10004;
    public static final int SERVED_RELEASE = 10005;

    /**
     * Eager singleton: every caller shares one set of cached fields, so one screen's onDestroy
     * clears them for all.
     */
    private static final CameraCloudCacheManager INSTANCE = new CameraCloudCacheManager();

    private final CameraBusiness mCameraBusiness = new CameraBusiness();
    private String mEncryptKey;
    private String mAuthorityJson;
    /**
     * Read by dayStart; queryDays replaces it with the zone of each successful request before it
     * computes the day bounds.
     */
    private String mTimeZoneId = TimeZone.getDefault().getID();
    private List<CloudDayBean> mDayBeanList = new ArrayList<>();
    private List<TimeRangeBean> mTimeRangeList = new ArrayList<>();

    public interface ICloudCacheManagerCallback {
        void getCloudDayList(List<CloudDayBean> cloudDayBeanList);

        void onError(int errorCode);

        void getAuthorityGet(String authority);

        void getTimeRange(List<TimeRangeBean> timeRangeList);

        void getCloudServiced(String integer);

        void getCloudSecret(String secret);

        void onSuccess(int code);
    }

    public static CameraCloudCacheManager getInstance() {
        return INSTANCE;
    }

    public String getEncryptKey() {
        return mEncryptKey;
    }

    public String getAuthorityJson() {
        return mAuthorityJson;
    }

    public List<CloudDayBean> getDayBeanList() {
        return mDayBeanList;
    }

    public List<TimeRangeBean> getmTimeRangeList() {
        return mTimeRangeList;
    }

    /**
     * The most recent day with recordings, or null when none is known.
     */
    public CloudDayBean getLastCloudDay() {
        // Takes the list's last element, in the order queryDays stored it from the cloud's answer.
        return mDayBeanList.isEmpty() ? null : mDayBeanList.get(mDayBeanList.size() - 1);
    }

    /**
     * Asks the service state of the device. Without a usable service the code goes to onError;
     * with one the days are loaded and the code goes to onSuccess. A failed query counts as no
     * service.
     */
    public void initCameraCloud(final DeviceBean deviceBean, final ICloudCacheManagerCallback callback) {
        // The service query takes the uuid and product id, while the day query below takes the
        // devId.
        mCameraBusiness.queryCloudStorageServiced(deviceBean.getUuid(), deviceBean.getProductId())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        final int code = servedCode(((JSONObject) o).getString("servedStatus"));
                        // Only created (10002) and running (10003) go on; an expired status, for
                        // example, maps to 10004 and reaches onError with no day query.
                        if (code != SERVED_CREATE && code != SERVED_RUNNING) {
                            callback.onError(code);
                            return;
                        }
                        // Uses the device's default zone here, not the stored one. onSuccess fires
                        // only after the day list has been replaced, so getDayBeanList already
                        // holds the new list there.
                        queryDays(deviceBean.getDevId(), TimeZone.getDefault().getID(), new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(code);
                            }
                        }, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(SERVED_NOT_EXISTED);
                    }
                });
    }

    /**
     * Fetches the key and the read authority of the recordings, then the days with recordings in
     * the given time zone.
     */
    public void queryCloudMediaCount(final String devId, final String timeZoneId, final ICloudCacheManagerCallback callback) {
        // concatMap starts the authority request only after the secret answer arrives, so the
        // callbacks come as getCloudSecret, getAuthorityGet, then getCloudDayList; a failure at
        // any step ends in onError.
        mCameraBusiness.getCloudSecret(devId)
                .concatMap(new Function<Object, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Object o) {
                        mEncryptKey = ((JSONObject) o).getString("encryptKey");
                        callback.getCloudSecret(mEncryptKey);
                        return mCameraBusiness.getAuthorityGet(devId);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // The whole authority answer is kept as JSON text, matching the
                        // authorityJson text parameter of the cloud player.
                        mAuthorityJson = ((JSONObject) o).toJSONString();
                        callback.getAuthorityGet(mAuthorityJson);
                        queryDays(devId, timeZoneId, new Runnable() {
                            @Override
                            public void run() {
                                callback.getCloudDayList(mDayBeanList);
                            }
                        }, callback);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(errorCode(throwable));
                    }
                });
    }

    /**
     * Loads the days with recordings, then runs then; a failure goes to the callback's onError.
     */
    private void queryDays(String devId, final String timeZoneId, final Runnable then, final ICloudCacheManagerCallback callback) {
        mCameraBusiness.queryCloudMediaCount(devId, timeZoneId)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // Set before the loop because dayStart reads the field; a failed request
                        // leaves the previous zone.
                        mTimeZoneId = timeZoneId;
                        // The array goes back through JSON text so it can be bound to
                        // CloudDayBean.
                        List<CloudDayBean> days = JSONArray.parseArray(((JSONArray) o).toJSONString(), CloudDayBean.class);
                        for (CloudDayBean day : days) {
                            long start = dayStart(day.getUploadDay());
                            day.setCurrentStartDayTime(start);
                            // Each day is given 86400 seconds: a start of 86400 gives an end of
                            // 172799.
                            day.setCurrentDayEndTime(start + 24 * 60 * 60 - 1);
                        }
                        // The list is replaced, not changed in place, so a list handed out earlier
                        // keeps the old days.
                        mDayBeanList = days;
                        then.run();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onError(errorCode(throwable));
                    }
                });
    }

    /**
     * The event time ranges of a day, offset and limit paging them. A failed query leaves no
     * ranges.
     */
    public void getTimeRange(CloudDayBean cloudDay, String devId, int offset, int limit, final ICloudCacheManagerCallback callback) {
        // The day's bounds go out as decimal seconds in text.
        mCameraBusiness.getTimeRange(devId, String.valueOf(cloudDay.getCurrentStartDayTime()),
                String.valueOf(cloudDay.getCurrentDayEndTime()), offset, limit)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        JSONArray datas = ((JSONObject) o).getJSONArray("datas");
                        // A missing datas array yields an empty list rather than null.
                        mTimeRangeList = datas == null ? new ArrayList<TimeRangeBean>()
                                : JSONArray.parseArray(datas.toJSONString(), TimeRangeBean.class);
                        callback.getTimeRange(mTimeRangeList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failure also reaches getTimeRange, with an empty list, and never
                        // onError.
                        mTimeRangeList = new ArrayList<>();
                        callback.getTimeRange(mTimeRangeList);
                    }
                });
    }

    /**
     * Hands teardown to CameraBusiness and resets the key, authority and both lists; mTimeZoneId
     * is kept.
     */
    public void onDestroy() {
        mCameraBusiness.onDestroy();
        mEncryptKey = null;
        mAuthorityJson = null;
        mDayBeanList = new ArrayList<>();
        mTimeRangeList = new ArrayList<>();
    }

    private static int servedCode(String status) {
        // Comparing from the constant side lets a null or unknown status fall through to
        // SERVED_NOT_EXISTED.
        if (Constants.CLOUD_CREATE.equals(status)) {
            return SERVED_CREATE;
        } else if (Constants.CLOUD_RUNNING.equals(status)) {
            return SERVED_RUNNING;
        } else if (Constants.CLOUD_EXPIRE.equals(status)) {
            return SERVED_EXPIRE;
        } else if (Constants.CLOUD_RELEASE.equals(status)) {
            return SERVED_RELEASE;
        }
        return SERVED_NOT_EXISTED;
    }

    private static int errorCode(Throwable throwable) {
        try {
            // The error's message is read as a number: "1001" gives 1001, while a null or
            // non-numeric message gives -1.
            return Integer.parseInt(throwable.getMessage());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private long dayStart(String day) {
        // A new SimpleDateFormat is made on each call, since the class is not thread-safe and each
        // call may use another zone; Locale.US fixes the digits.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(mTimeZoneId));
        try {
            // Midnight of the day in mTimeZoneId, as seconds: "1970-01-02" in UTC parses to
            // 86400000 ms, giving 86400; text that does not parse gives 0.
            return format.parse(day).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
