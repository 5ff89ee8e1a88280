package unnamed;

/**
 * Converts between a value in min..max and a percent (0..100, or 1..100 for the "FromOne" pair),
 * rounding to the nearest.
 */
public final class ProgressMath {
    public static int valueToPercent(int cur, int min, int max) {
        // min 0, max 200, cur 50 gives 50·100/200 = 25. An empty or reversed range gives 0.
        return max <= min ? 0 : Math.round((cur - min) * 100f / (max - min));
    }

    public static int percentToValue(int percent, int min, int max) {
        return min + Math.round(percent * (max - min) / 100f);
    }

    public static int valueToPercentFromOne(int cur, int min, int max) {
        // min 0, max 99, cur 50 gives 1 + 50 = 51. An empty or reversed range gives 1.
        return max <= min ? 1 : 1 + Math.round((cur - min) * 99f / (max - min));
    }

    public static int percentFromOneToValue(int percent, int min, int max) {
        return min + Math.round((percent - 1) * (max - min) / 99f);
    }
}
