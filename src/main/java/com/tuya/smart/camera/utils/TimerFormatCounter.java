package com.tuya.smart.camera.utils;

/**
 * Counts the seconds of a recording and shows them as "mm:ss" (or "h:mm:ss" past an hour).
 */
public class TimerFormatCounter {
    private int seconds;

    public void addSecond() {
        seconds++;
    }

    public void reset() {
        seconds = 0;
    }

    public String getTime() {
        int h = seconds / 3600;
        int m = seconds / 60 % 60;
        int s = seconds % 60;
        // 3725 s gives "1:02:05"; 125 s gives "02:05". Hours are shown only once they are above
        // zero.
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
