package unnamed;

/**
 * Seconds to and from {hours, minutes, seconds}.
 */
public final class TimeConverter {
    public static int[] toHourMinuteSecond(int seconds) {
        // 3725 s gives {1, 2, 5}. Negative input gives negative parts.
        return new int[]{seconds / 3600, seconds % 3600 / 60, seconds % 60};
    }

    public static long toSeconds(int[] hms) {
        return hms[0] * 3600L + hms[1] * 60L + hms[2];
    }
}
