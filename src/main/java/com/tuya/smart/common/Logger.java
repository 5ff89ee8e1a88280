package com.tuya.smart.common;

/**
 * A log adapter: decides whether a line is logged and logs it.
 */
public interface Logger {
    void log(int priority, String tag, String message);

    /**
     * Lets an adapter drop a line by its priority or tag.
     */
    boolean isLoggable(int priority, String tag);
}
