// Stand-in for the statistics service, reached by reflection: records each event call in EVENTS.
package com.tuya.smart.statsdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Each method only appends its name and arguments as one list to EVENTS, sending nothing.
 */
public class AnalysisManager {
    public static final List<List<Object>> EVENTS = Collections.synchronizedList(new ArrayList<List<Object>>());

    public static void event(Map map, String eventName) {
        EVENTS.add(Arrays.asList("event", eventName, map));
    }

    public static void beginEvent(String eventCode, Object eventKey, Map ext, Map other, Long interval) {
        EVENTS.add(Arrays.asList("beginEvent", eventCode, eventKey, ext, other, interval));
    }

    public static void trackEvent(Object eventKey, Map ext, Map other) {
        EVENTS.add(Arrays.asList("trackEvent", eventKey, ext, other));
    }

    public static void endEvent(Object eventKey, Map report, Map other) {
        EVENTS.add(Arrays.asList("endEvent", eventKey, report, other));
    }
}
