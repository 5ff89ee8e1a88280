// Stand-in for the maker SDK's cloud client. Each request is answered later on the main looper from the
// JSON file stored for its api name in the folder named by the system property "standin.cloud"
// (default stubs/stand-in-cloud): <api name>.json holds the result, or <api name>/<devId>.json for a request that posts
// that devId. No file means onFailure.
// Every request (api name, version, posted fields) is logged and kept in REQUESTS.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Business {
    public static final List<ApiParams> REQUESTS = Collections.synchronizedList(new ArrayList<ApiParams>());
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    public static File cloudFolder() {
        return new File(System.getProperty("standin.cloud", "stubs/stand-in-cloud"));
    }

    public <T> void asyncRequest(ApiParams params, final Class<T> clazz, ResultListener<T> listener) {
        answer(params, listener, json -> JSON.parseObject(json, clazz));
    }

    public <T> void asyncArrayList(ApiParams params, final Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        answer(params, listener, json -> new ArrayList<>(JSON.parseArray(json, clazz)));
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        answer(params, listener, json -> Boolean.valueOf(json.trim()));
    }

    /** Drops this client's answers that have not been delivered yet. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    private interface Parser<T> {
        T parse(String json);
    }

    private <T> void answer(final ApiParams params, final ResultListener<T> listener, final Parser<T> parser) {
        final String name = params.getApiName();
        Log.i("Business", "request " + name + " " + params.getApiVersion() + " " + JSON.toJSONString(params.getPostData()));
        REQUESTS.add(params);
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            File file = new File(cloudFolder(), name + "/" + params.getPostData().get("devId") + ".json");
            if (!file.exists()) {
                file = new File(cloudFolder(), name + ".json");
            }
            T result;
            try {
                result = parser.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException e) {
                listener.onFailure(new BusinessResponse(name, "NO_ANSWER", "no answer for " + name), null, name);
                return;
            }
            listener.onSuccess(new BusinessResponse(name, null, null), result, name);
        });
    }
}
