/*
 * Runs initCameraCloud for device cam01 against a canned answer for the served-state API and
 * records, as one string, the callbacks that fire in order. The manager is a singleton, and every
 * served call in a test goes through the same instance. tearDown removes the canned answer and
 * calls onDestroy so the next test starts empty.
 */
package com.tuya.smart.camera.cache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.bean.CloudDayBean;
import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The service state the cloud-storage screens rest on: each served state becomes its code; only a created or
 * running service loads the days (onSuccess), the others and a failed query are refused (onError).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCloudCacheManagerTest {
    private static final String SERVED = "tuya.customer.user.instance.served.get";

    @After
    public void tearDown() {
        // Removing the canned answer keeps it from answering requests made by a later test.
        Business.respond(SERVED, null);
        CameraCloudCacheManager.getInstance().onDestroy();
    }

    /**
     * Sets the answer, runs the init, then drains the looper so the asynchronous replies reach the
     * callback before the calls are joined with ", ". Because onSuccess reads the manager's day
     * count when it fires, "success 10002 after 2 days" shows that the two days were loaded before
     * success was reported.
     */
    private static String served(final String answer) {
        final List<String> calls = new ArrayList<>();
        Business.respond(SERVED, params -> answer);
        CameraCloudCacheManager.getInstance().initCameraCloud(TuyaHomeSdk.getDataInstance().getDeviceBean("cam01"),
                new CameraCloudCacheManager.ICloudCacheManagerCallback() {
                    public void getCloudDayList(List<CloudDayBean> days) { calls.add("days " + days.size()); }
                    public void onError(int code) { calls.add("error " + code); }
                    public void getAuthorityGet(String authority) { }
                    public void getTimeRange(List<TimeRangeBean> ranges) { }
                    public void getCloudServiced(String code) { calls.add("serviced " + code); }
                    public void getCloudSecret(String secret) { }
                    public void onSuccess(int code) { calls.add("success " + code + " after " + CameraCloudCacheManager.getInstance().getDayBeanList().size() + " days"); }
                });
        shadowOf(Looper.getMainLooper()).idle();
        return String.join(", ", calls);
    }

    @Test
    public void eachServedStateBecomesItsCode() {
        assertEquals("error 10001", served("{\"servedStatus\":\"no_service\"}"));
        assertEquals("success 10002 after 2 days", served("{\"servedStatus\":\"create\"}"));
        assertEquals("success 10003 after 2 days", served("{\"servedStatus\":\"running\"}"));
        assertEquals("error 10004", served("{\"servedStatus\":\"expire\"}"));
        assertEquals("error 10005", served("{\"servedStatus\":\"release\"}"));
        // A null answer is refused with the same 10001 as "no_service".
        assertEquals("error 10001", served(null));
        // The refused calls after "running" leave the day list from the earlier load in place on
        // the singleton, so the last day still reads back.
        assertEquals("2024-05-14", CameraCloudCacheManager.getInstance().getLastCloudDay().getUploadDay());
    }
}
