/*
 * Calls static methods of the com.tuya.smart.statsdk.AnalysisManager class by reflection. The
 * class is looked up once in the constructor, and each Method is looked up on its first use and
 * then cached in a field. Before each reflective call, null parameter maps are replaced with empty
 * HashMaps. Every exception is caught and printed, so no failure reaches the caller. recordEvent
 * is the one method that does not use reflection: it builds a LogRecord stamped by
 * TimeStampManager and hands it to LogDispatcher.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.util.TimeStampManager;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class AnalysisManagerProxy {

    /**
     * Each Method field starts null and is filled on the first call of its method; later calls
     * reuse the cached Method.
     */
    private Method sendEventMethod;
    private Method trackEventMethod;
    private Method beginEventMethod;
    private Method endEventMethod;

    /**
     * Stays null if Class.forName fails; each reflective method then ends in its catch block and
     * only prints the exception.
     */
    private Class analysisManagerClass;

    public AnalysisManagerProxy() {
        try{
            analysisManagerClass = Class.forName("com.tuya.smart.statsdk.AnalysisManager");
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEvent(String eventName, Map<String, Object> props) {
        try {
            if(analysisManagerClass != null && sendEventMethod == null) {
                sendEventMethod = analysisManagerClass.getMethod("event", new Class[]{Map.class, String.class});
            }
            if(props == null) {
                props = new HashMap<>();
            }
            // Invoking with a null receiver targets a static method; the arguments go in the order
            // (props, eventName), matching the looked-up signature (Map, String).
            sendEventMethod.invoke(null, new Object[]{props, eventName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void recordEvent(String eventName, Map<String, String> params) {
        try{
            LogRecord record = new LogRecord();
            record.setEvent(eventName);
            record.setTime(TimeStampManager.instance().getCurrentTimeStamp());
            // The params map is serialized to a JSON string by fastjson and stored as the record's
            // content.
            record.setContent(JSON.toJSONString(params));
            LogDispatcher.dispatch(record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void beginEvent(String eventCode, Object key, Map<String, Object> extParam, Map<String, Object> otherParams) {
        try{
            if(beginEventMethod == null) {
                beginEventMethod = analysisManagerClass.getMethod("beginEvent", new Class[]{String.class, Object.class, Map.class, Map.class, Long.class});
            }
            if(extParam == null) {
                extParam = new HashMap<>();
            }
            if(otherParams == null) {
                otherParams = new HashMap<>();
            }
            // The fifth argument is always the fixed Long 120, which fills the Long.class slot in
            // the signature looked up above.
            beginEventMethod.invoke(null, new Object[]{eventCode, key, extParam, otherParams, 120L});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void endEvent(Object key, Map<String, Object> reportParams, Map<String, Object> otherParams) {
        try {
            if(endEventMethod == null) {
                endEventMethod = analysisManagerClass.getMethod("endEvent", new Class[]{Object.class, Map.class, Map.class});
            }
            if(reportParams == null) {
                reportParams = new HashMap<>();
            }
            if(otherParams == null) {
                otherParams = new HashMap<>();
            }
            endEventMethod.invoke(null, new Object[]{key, reportParams, otherParams});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEvent(Object key, Map<String, Object> extParams, Map<String, Object> otherParams) {
        try {
            if(trackEventMethod == null) {
                trackEventMethod = analysisManagerClass.getMethod("trackEvent", new Class[]{Object.class, Map.class, Map.class});
            }
            if(extParams == null) {
                extParams = new HashMap<>();
            }
            if(otherParams == null) {
                otherParams = new HashMap<>();
            }
            trackEventMethod.invoke(null, new Object[]{key, extParams, otherParams});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
