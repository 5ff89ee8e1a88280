/*
 * Checks the day bounds CalendarUtils returns and the MessageCenterCalendarView day picker. One
 * test changes the default time zone, so restoreZone sets back the zone saved when the test
 * instance was made. The picker is driven through its own views: click searches the view tree
 * depth-first and clicks the first TextView whose text matches.
 */
package com.tuya.smart.camera.message;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.widget.CalendarUtils;
import com.tuya.smart.cmera.uiview.calendar.Calendar;
import com.tuya.smart.cmera.uiview.calendar.MessageCenterCalendarView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

/** The day picker and the day bounds the message list is asked with. */
@RunWith(RobolectricTestRunner.class)
public class MessageCalendarTest {
    /**
     * JUnit makes a new instance for each test, so this holds the zone in force before that test
     * runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void dayBoundsFollowTheLocalDayAcrossSummerTime() {
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        long noonOnChangeDay = 1711882800000L; // 2024-03-31 13:00 in Berlin, a 23-hour day
        // The start is local midnight at UTC+1: 1711839600000 is 2024-03-30 23:00 UTC.
        assertEquals(1711839600000L, CalendarUtils.getTodayStart(noonOnChangeDay));
        // Clocks go forward that day, so the end is the start plus 23 hours: 2024-03-31 22:00 UTC,
        // which is the next local midnight.
        assertEquals(1711839600000L + 23 * 3600_000L, CalendarUtils.getTodayEnd(noonOnChangeDay));
    }

    @Test
    public void onlyDaysWithMessagesCanBeChosenAndMonthsShiftAcrossTheYear() {
        MessageCenterCalendarView view = new MessageCenterCalendarView(RuntimeEnvironment.getApplication());
        // Months are 1-based here: month 1 prints as "01".
        view.setCurrentSelectedDay(2025, 1, 5);
        assertEquals("20250105", view.getChooseDayString());
        assertEquals("2025-01-05", view.getChooseDayText());

        // go to January 2025, then back one month: the listener is asked for December 2024
        while (view.getCurYear() * 12 + view.getCurMonth() > 2025 * 12 + 1) {
            // Clicks back while the view shows a month after January 2025; year*12+month orders
            // year and month as one number, so March 2025 (2025*12+3) takes two clicks.
            click(view, "<");
        }
        // The listener is set only after the loop, so the loop's clicks are not recorded.
        final List<int[]> months = new ArrayList<>();
        view.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                months.add(new int[]{year, month});
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                months.add(new int[]{year, month});
            }
        });
        // Back from January 2025 wraps the year to December 2024, and forward returns to January
        // 2025.
        click(view, "<");
        click(view, ">");
        assertEquals(Arrays.asList(2024, 12, 2025, 1), Arrays.asList(months.get(0)[0], months.get(0)[1], months.get(1)[0], months.get(1)[1]));

        // Days are keyed by yyyyMM with two-digit day strings; only the 7th of January 2025 has
        // messages.
        view.addUsableDays(Collections.singletonMap("202501", Arrays.asList("07")));
        final List<Object[]> chosen = new ArrayList<>();
        view.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean off, int column, int row) {
                chosen.add(new Object[]{year, month, day, off, column, row});
            }
        });
        click(view, "7");
        click(view, "8");
        // 2025-01-07 is a Tuesday: third column, second row of the grid; the 8th has no messages
        assertEquals(Arrays.asList(2025, 1, 7, false, 2, 1), Arrays.asList(chosen.get(0)));
        assertEquals(Arrays.asList(2025, 1, 8, true, 3, 1), Arrays.asList(chosen.get(1)));
    }

    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        collect(root, text, found);
        // The first match in depth-first order is clicked; get(0) throws if no TextView has the
        // text.
        found.get(0).performClick();
    }

    private static void collect(View view, String text, List<View> out) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }
}
