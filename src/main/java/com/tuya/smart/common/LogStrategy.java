package com.tuya.smart.common;

/**
 * Where a formatted log line goes.
 */
public interface LogStrategy {
    /**
     * Receives the finished line. FileLogStrategy queues it for a handler thread.
     */
    void log(int priority, String tag, String message);
}
