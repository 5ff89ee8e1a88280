/*
 * Immutable log record made of a timestamp, a level and an optional tag.
 */
package com.tuya.smart.common;

public class LogEntry {

    public static final int PRIORITY_LOW =  0;
    public static final int PRIORITY_MID = 1;
    public static final int PRIORITY_HIGH = 2;
    private final long timestamp;
    private final int level;
    private final String tag;

    /**
     * The parameter order is timestamp, tag, level. The level is stored as given and is not
     * checked against the PRIORITY constants.
     */
    public LogEntry(long timestamp, String tag, int level) {
        this.timestamp = timestamp;
        this.level = level;
        this.tag = tag;
    }


    /**
     * Leaves the tag null.
     */
    public LogEntry(long timestamp, int level) {
        this(timestamp, null, level);
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }
}
