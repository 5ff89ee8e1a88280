package com.tuya.smart.camera.camerasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The camera screens' time texts, from milliseconds, in the phone's time zone.
 */
public class CameraUtils {

    private static String format(String pattern, long ms) {
        // A new formatter on each call, since SimpleDateFormat is not thread safe. It uses the
        // default locale and time zone, so the text follows the phone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }

    /** The day and minute, e.g. "2023-11-15 06:13". */
    public static String parseDateMinuteToString(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** The day, e.g. "2023-11-15"; two times of one day give the same text. */
    public static String parseDateToString(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** The hour and minute, e.g. "06:13". */
    public static String timeFormat(long ms) {
        // HH is the 24-hour clock, so 18:13 stays "18:13".
        return format("HH:mm", ms);
    }

    /** The day of the year and the minute, e.g. "11-15 06:13". */
    public static String getDayHourMinute(long ms) {
        return format("MM-dd HH:mm", ms);
    }
}
