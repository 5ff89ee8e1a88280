package com.tuya.smart.camera.camerasdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Times of camera records shown in lists, in the default time zone.
 */
public class CameraUtils {

    /** A record's date and minute, "yyyy-MM-dd HH:mm". */
    public static String parseDateMinuteToString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }
}
