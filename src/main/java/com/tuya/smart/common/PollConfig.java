/*
 * Immutable record of a start time, an end time and a status. The status is stored as given;
 * nothing here checks it against the STATE constants or checks that startTime precedes endTime.
 */
package com.tuya.smart.common;

public class PollConfig {
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;

    private final long startTime;
    private final long endTime;

    private final int status;

    public PollConfig(long startTime, long endTime, int status) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getStatus() {
        return status;
    }
}
