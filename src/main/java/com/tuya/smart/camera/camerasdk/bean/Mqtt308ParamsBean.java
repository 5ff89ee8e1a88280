package com.tuya.smart.camera.camerasdk.bean;

/**
 * An MQTT 308 message of a doorbell call: its type ("ac_doorbell") and the event on a device.
 */
public class Mqtt308ParamsBean {
    /**
     * Check for "ac_doorbell" before reading data as a doorbell event.
     */
    private String type;
    private EventBean data;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public EventBean getData() { return data; }
    public void setData(EventBean data) { this.data = data; }

    public static class EventBean {
        /**
         * The device the call is for; compare it with the camera's id before acting.
         */
        private String devId;
        private String event;

        public String getDevId() { return devId; }
        public void setDevId(String devId) { this.devId = devId; }
        public String getEvent() { return event; }
        public void setEvent(String event) { this.event = event; }
    }
}
