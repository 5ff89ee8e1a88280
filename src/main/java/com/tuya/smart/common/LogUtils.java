/*
 * Null check, empty test, text equality and level names for the logging classes.
 */
package com.tuya.smart.common;

import android.util.Log;

/**
 * Small helpers of the logger.
 */
final class LogUtils {
    private LogUtils() {
    }

    static <T> T checkNotNull(T object) {
        if (object == null) {
            // Thrown without a message, so only the stack trace shows which argument was null.
            throw new NullPointerException();
        }
        return object;
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Compares by toString, so a String and a StringBuilder holding the same characters are equal;
     * two nulls are equal, but a single null is not.
     */
    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        return a != null && b != null && a.toString().equals(b.toString());
    }

    /**
     * Any value other than the six android.util.Log levels yields "UNKNOWN".
     */
    static String logLevel(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }
}
