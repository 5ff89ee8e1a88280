/*
 * Declares the statistics calls: single events with a property or string map, and a keyed event
 * that is begun with a code, then tracked and ended through the same eventKey object.
 */
package com.tuya.smart.common;

import java.util.Map;

/**
 * The statistics events the app sends.
 */
public interface EventTracker {
    void sendEvent(String eventName, Map<String, Object> props);

    void recordEvent(String eventName, Map<String, String> params);

    void beginEvent(String eventCode, Object eventKey, Map<String, Object> ext, Map<String, Object> other);

    void trackEvent(Object eventKey, Map<String, Object> ext, Map<String, Object> other);

    void endEvent(Object eventKey, Map<String, Object> report, Map<String, Object> other);
}
