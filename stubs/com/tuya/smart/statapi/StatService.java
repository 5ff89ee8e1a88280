// Stand-in for the app's statistics service: records the event ids it is sent in EVENTS (their values are dropped).
package com.tuya.smart.statapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatService {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public void event(String eventId) {
        EVENTS.add(eventId);
    }

    public void event(String eventId, Map<String, String> values) {
        EVENTS.add(eventId);
    }

    public void eventObjectMap(String eventId, Map<String, Object> values) {
        EVENTS.add(eventId);
    }
}
