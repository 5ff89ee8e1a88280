/*
 * Holds an event id, a JSONObject payload and a nullable Integer code. Only the payload field is
 * non-final; it has no setter and is handed out by reference.
 */
package com.tuya.smart.common;

import com.alibaba.fastjson.JSONObject;

public class JsonEventInfo {

    private final String eventId;
    private JSONObject payload;
    private final Integer code;

    public JsonEventInfo(String eventId, JSONObject payload, Integer code) {
        this.eventId = eventId;
        this.payload = payload;
        this.code = code;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public String getEventId() {
        return eventId;
    }

    public Integer getCode() {
        return code;
    }
}
