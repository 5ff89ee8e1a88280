package unnamed;

import java.util.TimeZone;

public final class TimeZoneUtils {
    private TimeZoneUtils() {
    }

    /** The default zone's current offset as sign, hours and minutes, e.g. "+0800" or "-0330". */
    public static String getZoneId() {
        // Includes any daylight saving now in effect: -210 minutes gives "-0330".
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format("%s%02d%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
