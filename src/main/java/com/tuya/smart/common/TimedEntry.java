/*
 * Immutable record of a timestamp, a name and an enabled flag; the constructor takes them in that
 * order, not in the order of the fields.
 */
package com.tuya.smart.common;

public class TimedEntry {

    private final boolean enabled;
    private final long timestamp;
    private final String name;

    public TimedEntry(long timestamp, String name, boolean enabled) {
        this.enabled = enabled;
        this.timestamp = timestamp;
        this.name   = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
