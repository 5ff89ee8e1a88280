/*
 * Adapts the EventTracker interface onto an AnalysisManagerProxy by forwarding every call, with
 * its arguments in the same order, to the proxy given in the constructor.
 */
package com.tuya.smart.common;

import java.util.Map;

/**
 * 统计工具
 */

public class AnalysisEventDelegate implements EventTracker {

    /**
     * Must be non-null, because each method dereferences it without a check.
     */
    private AnalysisManagerProxy manager;

    public AnalysisEventDelegate(AnalysisManagerProxy manager) {
        this.manager = manager;
    }


    @Override
    public void sendEvent(String eventName, Map<String, Object> props) {
        manager.sendEvent(eventName, props);
    }

    @Override
    public void recordEvent(String eventName, Map<String, String> props) {
        manager.recordEvent(eventName, props);
    }

    @Override
    public void beginEvent(String eventCode, Object key, Map<String, Object> extParam, Map<String, Object> otherParams) {
        manager.beginEvent(eventCode, key, extParam, otherParams);
    }

    @Override
    public void trackEvent(Object key, Map<String, Object> extParams, Map<String, Object> otherParams) {
        // No argument is changed here; the proxy is what replaces null maps with empty ones.
        manager.trackEvent(key, extParams,otherParams);
    }

    @Override
    public void endEvent(Object key, Map<String, Object> reportParams, Map<String, Object> otherParams) {
        manager.endEvent(key,reportParams, otherParams);
    }

}
