package com.tuya.smart.common;

/**
 * One statistics log record: the event, its time and its content as JSON.
 */
public class LogRecord {
    /**
     * A plain holder. Fields stay null or 0 until they are set.
     */
    private String event;
    private long time;
    private String content;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
