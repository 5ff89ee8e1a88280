/*
 * Holds a timestamp, a name and an active flag. Only the name can change, either directly through
 * the public field or through setName; timestamp and active are final.
 */
package com.tuya.smart.common;

public class SessionInfo {
    public String name;
    private final long timestamp;
    private final boolean active;

    public SessionInfo(long timestamp, String name, boolean active) {
        this.name = name;
        this.timestamp = timestamp;
        this.active = active;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public long getTimestamp() {
        return timestamp;
    }

}
