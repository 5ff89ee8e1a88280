// Stand-in for the maker SDK's cloud client. Each request is answered later on the main looper from the
// JSON file stored for its api name in the folder named by the system property "standin.cloud"
// (default stubs/stand-in-cloud): <api name>.json holds the result, or <api name>/<devId>.json for a request that posts
// that devId. No file means onFailure. A responder set for an api name (respond) answers in place of the files, from the
// request: what another stand-in keeps (a camera's saved PTZ points) or what a test sets; its null means onFailure.
// A request that posts timeGT and timeLT (seconds) gets only the items of the answer (a list, or its "datas" list)
// whose startTime lies between them, as the cloud's time queries do.
// A request that posts offset and limit gets that page of the answer's "datas" list (a negative limit: all of it
// from offset), as the paging APIs do. A message API posts its query inside a "json" field: there startTime and endTime
// (seconds, against each row's "time") and msgCode pick the rows, totalCount counts them, and offset and limit page them.
// "{cloud}" in an answer stands for the folder's absolute path, so answers can name the pictures kept beside them.
// The purchase checks (the cloud-storage and AI service states) answer "not bought" from here, whatever folder is named;
// only a responder set with respond changes that.
// Every request (api name, version, posted fields) is logged and kept in REQUESTS.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Business {
    public static final List<ApiParams> REQUESTS = Collections.synchronizedList(new ArrayList<ApiParams>());
    private static final Map<String, Responder> RESPONDERS = new ConcurrentHashMap<>();
    private static final List<String> NOT_BOUGHT = Arrays.asList("tuya.customer.user.instance.served.get",
            "tuya.customer.serve.type.instance.served.get");
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface Responder {
        String answer(ApiParams params);
    }

    /** Answers this api from the responder from now on; null goes back to the files. */
    public static void respond(String apiName, Responder responder) {
        if (responder == null) {
            RESPONDERS.remove(apiName);
        } else {
            RESPONDERS.put(apiName, responder);
        }
    }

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

    public void asyncRequest(ApiParams params, ResultListener<JSONObject> listener) {
        asyncRequest(params, JSONObject.class, listener);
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

    private static String page(Map<String, Object> fields, String json) {
        Object offset = fields.get("offset");
        Object limit = fields.get("limit");
        if (!(offset instanceof Integer) || !(limit instanceof Integer) || !json.trim().startsWith("{")) {
            return json;
        }
        JSONObject object = JSON.parseObject(json);
        JSONArray datas = object.getJSONArray("datas");
        if (datas != null) {
            int from = Math.min((Integer) offset, datas.size());
            int to = (Integer) limit < 0 ? datas.size() : Math.min(from + (Integer) limit, datas.size());
            object.put("datas", datas.subList(from, to));
        }
        return object.toJSONString();
    }

    /** The query a message API posts inside its "json" field: its day (each row's time), class (msgCode) and page. */
    private static String query(ApiParams params, String json) {
        Object posted = params.getPostData().get("json");
        if (!(posted instanceof String) || !json.trim().startsWith("{")) {
            return page(params.getPostData(), json);
        }
        JSONObject query = JSON.parseObject((String) posted);
        JSONObject object = JSON.parseObject(json);
        JSONArray datas = object.getJSONArray("datas");
        if (datas != null) {
            for (int i = datas.size() - 1; i >= 0; i--) {
                JSONObject row = datas.getJSONObject(i);
                long time = row.getLongValue("time");
                if (query.containsKey("startTime") && (time < query.getLongValue("startTime") || time > query.getLongValue("endTime"))
                        || query.containsKey("msgCode") && !query.getString("msgCode").equals(row.getString("msgCode"))) {
                    datas.remove(i);
                }
            }
            object.put("totalCount", datas.size());
        }
        return page(query, object.toJSONString());
    }

    private static String inTime(ApiParams params, String json) {
        Object gt = params.getPostData().get("timeGT");
        Object lt = params.getPostData().get("timeLT");
        if (gt == null || lt == null) {
            return json;
        }
        Object answer = JSON.parse(json);
        JSONArray items = answer instanceof JSONArray ? (JSONArray) answer
                : answer instanceof JSONObject ? ((JSONObject) answer).getJSONArray("datas") : null;
        if (items != null) {
            for (int i = items.size() - 1; i >= 0; i--) {
                long start = items.getJSONObject(i).getLongValue("startTime");
                if (start < Long.parseLong(gt.toString()) || start > Long.parseLong(lt.toString())) {
                    items.remove(i);
                }
            }
        }
        return JSON.toJSONString(answer);
    }

    /**
     * The version and the session flag choose nothing here and are only logged; the SDK's client
     * sends them with each request.
     */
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
            Responder responder = RESPONDERS.get(name);
            T result;
            try {
                String json = responder != null ? responder.answer(params)
                        : NOT_BOUGHT.contains(name) ? "{\"servedStatus\":\"no_service\"}"
                        : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                if (json == null) {
                    throw new IOException("no answer from the responder");
                }
                result = parser.parse(query(params, inTime(params, json.replace("{cloud}", cloudFolder().getAbsolutePath()))));
            } catch (IOException | RuntimeException e) {
                listener.onFailure(new BusinessResponse(name, "NO_ANSWER", "no answer for " + name), null, name);
                return;
            }
            listener.onSuccess(new BusinessResponse(name, null, null), result, name);
        });
    }
}
