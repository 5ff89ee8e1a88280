/*
 * Forwards analytics events to the StatService looked up once from AppContextProvider. Each method
 * is skipped when the service is null and prints and swallows any exception, so logging never
 * throws to its caller.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.statapi.StatService;

import java.util.Map;

import unnamed.AppContextProvider;

public class StateServiceUtil {

    public static final String TAG = "StateServiceUtil";

    protected static StatService statService = (StatService) AppContextProvider.getInstance().getService(StatService.class.getName());

    public static void sendAPMLog(String eventName, String logInfo) {

        if (null != statService) {
            try {
                // logInfo must be a JSON object string; a JSON array parses to a non-Map, the cast
                // fails, and the exception is printed and dropped.
                Map logMap = (Map) JSON.parse(logInfo);
                statService.eventObjectMap(eventName, logMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void sendAPMLog(String eventName,Map multiMap) {
        if (statService != null) {
            try {
                statService.event(eventName, multiMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void sendLog(String eventName) {

        if (null != statService) {
            try {
                statService.event(eventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
