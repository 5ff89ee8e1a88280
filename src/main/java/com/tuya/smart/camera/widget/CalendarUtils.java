package com.tuya.smart.camera.widget;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Day bounds in the default time zone, in milliseconds. The day end is the next day's start.
 */
public class CalendarUtils {

    public static long getCurrentTimeMillSeconds() {
        return System.currentTimeMillis();
    }

    /** Today as "yyyyMMdd", the form of the playback days. */
    public static String getCurrentDayString() {
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Midnight at the start of the local day that holds millis.
     */
    public static long getTodayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTodayEnd(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getTodayStart(millis));
        // Adding a calendar day rather than 86,400,000 ms keeps the end right on days that a clock
        // change makes 23 or 25 hours long.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }
}
