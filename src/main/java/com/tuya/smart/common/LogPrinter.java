package com.tuya.smart.common;

/**
 * Formats a log line and hands it on.
 */
public interface LogPrinter {
    /**
     * Receives the priority, tag and message of one line before it is formatted.
     */
    void log(int priority, String tag, String message);
}
