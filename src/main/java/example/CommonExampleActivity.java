/*
 * Calls a set of common utilities one after another in onCreate and prints each result on screen:
 * a log line, two statistics events, a home converted from a response bean, a user stored, read
 * and removed, a cookie set and read, a push route, and two asynchronous cloud calls. When the
 * intent carries a url, a download to the cache follows, reported through a listener.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tuya.sdk.home.bean.HomeResponseBean;
import com.tuya.sdk.home.bean.RoomResponseBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.common.AnalysisEventDelegate;
import com.tuya.smart.common.AnalysisManagerProxy;
import com.tuya.smart.common.BeanConverter;
import com.tuya.smart.common.DelegatingLogger;
import com.tuya.smart.common.UserInfoStorage;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuyasmart.stencil.bean.CommonDeviceBean;
import com.tuyasmart.stencil.component.download.Downloader;

import java.util.Collections;

import unnamed.BaseRouter;
import unnamed.CookieHelper;
import unnamed.DeviceApi;
import unnamed.GroupInfoHolder;
import unnamed.OkHttpDownloader;
import unnamed.PushManager;

/**
 * Does the callers' part for the common utilities that nothing in the app calls yet: file logging,
 * statistics, bean conversion, user storage, cookies, the cloud's i18n and bind calls, a download
 * (extras "url" and "size") and the push router. Each result is shown as a line.
 */
public class CommonExampleActivity extends Activity {
    private LinearLayout lines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scroll = new ScrollView(this);
        lines = new LinearLayout(this);
        lines.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(lines);
        setContentView(scroll);

        new DelegatingLogger().log(Log.INFO, "Example", "common example\nstarted");
        show("log: " + Environment.getExternalStorageDirectory() + "/logger");

        AnalysisEventDelegate tracker = new AnalysisEventDelegate(new AnalysisManagerProxy());
        // The explicit type arguments make singletonMap a Map<String, Object> instead of the
        // Map<String, String> Java would infer from the values.
        tracker.sendEvent("example_open", Collections.<String, Object>singletonMap("screen", "common"));
        tracker.recordEvent("example_record", Collections.singletonMap("screen", "common"));
        show("statistics: event and record sent");

        HomeResponseBean response = new HomeResponseBean();
        response.setGid(7);
        response.setName("Home");
        response.setNickName("Ann");
        RoomResponseBean room = new RoomResponseBean();
        room.setId(3);
        room.setName("Kitchen");
        response.setRooms(Collections.singletonList(room));
        // The response holds one room, so the get(0) calls below read that room back from the
        // converted home; a converted home with no rooms would fail there.
        HomeBean home = BeanConverter.convertHome(response);
        show("home " + home.getHomeId() + " invited by " + home.getInviteName() + ", room "
                + home.getRooms().get(0).getRoomId() + " " + home.getRooms().get(0).getName());

        UserInfoStorage storage = new UserInfoStorage(this);
        User user = new User();
        user.setUid("u-1");
        storage.store(user);
        // load after store reads the user back; after remove the line shows what load returns
        // then, printed as "null" when it is null.
        show("stored user: " + storage.load().getUid());
        storage.remove();
        show("after remove: " + storage.load());

        // The cookie is set and then read back for the same URL.
        CookieHelper.setCookie("http://localhost/", "sid=1");
        show("cookie: " + CookieHelper.getCookie("http://localhost/"));

        Bundle push = new Bundle();
        push.putString("action", "register");
        // open returns false and only logs when no module registered "push"; its result is not
        // kept, so the registration state is read from PushManager instead.
        BaseRouter.open(this, "push", push, 0);
        show("push registered: " + PushManager.getInstance().isRegistered());

        // The current home id is copied from the home SDK's data instance before either cloud call
        // is made.
        GroupInfoHolder.getInstance().setCurrentHomeId(TuyaHomeSdk.getDataInstance().getHomeBean().getHomeId());
        // Both cloud calls answer asynchronously, so their lines can appear after the download's.
        new DeviceApi().fetchI18n("lamp", new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse response, String result, String apiName) {
                show("i18n failed: " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, String result, String apiName) {
                show("i18n: " + result);
            }
        });
        new DeviceApi().bindDevice("token1", "plug02", "Europe/Berlin", new Business.ResultListener<CommonDeviceBean>() {
            @Override
            public void onFailure(BusinessResponse response, CommonDeviceBean result, String apiName) {
                show("bind failed: " + apiName);
            }

            @Override
            public void onSuccess(BusinessResponse response, CommonDeviceBean result, String apiName) {
                // The id and name shown come from the CommonDeviceBean the bind call returns.
                show("bound: " + result.getDevId() + " " + result.getName());
            }
        });

        String url = getIntent().getStringExtra("url");
        if (url != null) {
            // When url is given, size must also be a decimal string: Long.parseLong throws
            // NumberFormatException on null or on text such as "1k".
            download(url, Long.parseLong(getIntent().getStringExtra("size")));
        }
    }

    private void download(String url, long size) {
        OkHttpDownloader downloader = new OkHttpDownloader(this);
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onSuccess(String filePath) {
                show("downloaded: " + filePath);
            }

            @Override
            public void onError(int errorCode, String message) {
                show("download error " + errorCode + ": " + message);
            }

            @Override
            public void onProgress(int progress) {
                // Only the 100 percent step is shown, moved to the UI thread since show adds a
                // view.
                if (progress == 100) {
                    runOnUiThread(() -> show("progress 100"));
                }
            }
        });
        // The file goes into the cache directory under "download", with the expected size passed
        // along.
        downloader.download(url, getCacheDir() + "/download", size);
    }

    private void show(String text) {
        TextView line = new TextView(this);
        line.setText(text);
        lines.addView(line);
    }
}
