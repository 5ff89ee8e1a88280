// Stand-in for the app's statistics service: records the event ids it is sent in EVENTS.
package com.tuya.smart.statapi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatService {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    public void event(String eventId) {
        EVENTS.add(eventId);
    }
}
