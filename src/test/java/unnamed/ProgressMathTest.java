package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProgressMathTest {

    @Test
    public void percentsMapTheRangeEndsAndComeBackUnchanged() {
        assertEquals(0, ProgressMath.valueToPercent(10, 10, 1000));
        assertEquals(100, ProgressMath.valueToPercent(1000, 10, 1000));
        assertEquals(1, ProgressMath.valueToPercentFromOne(10, 10, 1000));
        assertEquals(100, ProgressMath.valueToPercentFromOne(1000, 10, 1000));
        for (int percent = 0; percent <= 100; percent++) {
            assertEquals(percent, ProgressMath.valueToPercent(ProgressMath.percentToValue(percent, 10, 1000), 10, 1000));
            if (percent > 0) {
                assertEquals(percent, ProgressMath.valueToPercentFromOne(
                        ProgressMath.percentFromOneToValue(percent, 25, 255), 25, 255));
            }
        }
        assertEquals(0, ProgressMath.valueToPercent(5, 5, 5));
    }

    @Test
    public void timeSplitsIntoHoursMinutesSeconds() {
        assertEquals("[0, 59, 59]", java.util.Arrays.toString(TimeConverter.toHourMinuteSecond(3599)));
        assertEquals(3723, TimeConverter.toSeconds(new int[]{1, 2, 3}));
    }
}
