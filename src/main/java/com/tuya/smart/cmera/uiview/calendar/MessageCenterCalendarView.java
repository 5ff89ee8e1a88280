/*
 * Lays out a header bar (previous arrow, month title, hidden spinner, next arrow) above a Calendar
 * grid, and keeps the chosen year, month and day apart from the month the grid displays. Each
 * arrow moves the grid by one month through shiftMonth, then tells the optional shift listener the
 * new year and month. The grid gets the usableDays map once at construction and again after each
 * merge, so both work on one map. Construction ends by choosing today and showing its month.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The message centre's day picker: a month title between previous/next arrows (which ask the
 * OnCalenderOperateListener for that month's days), a spinner while a query runs, and the month
 * grid. It keeps the chosen day; months are 1-based.
 */
public class MessageCenterCalendarView extends LinearLayout {

    /**
     * Called after the grid has already moved.
     */
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);
    }

    private final TextView title;
    private final ProgressBar progress;
    private final Calendar calendar;
    /**
     * Grows with each addUsableDays call; this class never removes keys.
     */
    private final Map<String, List<String>> usableDays = new HashMap<>();
    private OnCalenderOperateListener onCalenderShiftListener;
    /**
     * These three are changed only by setCurrentSelectedDay, so they can differ from the month the
     * grid shows after an arrow tap.
     */
    private int chooseYear;
    private int chooseMonth;
    private int chooseDay;

    public MessageCenterCalendarView(Context context) {
        this(context, null);
    }

    public MessageCenterCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        TextView pre = arrow("<");
        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(0xFF222222);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        TextView next = arrow(">");
        // The spinner's 24 dp in pixels, for example 72 px at density 3.0.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        bar.addView(pre);
        bar.addView(title);
        bar.addView(progress, new LayoutParams(size, size));
        bar.addView(next);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendar = new Calendar(context);
        addView(calendar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        calendar.setUsableDays(usableDays);
        pre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The month shifts first, so the listener receives the month now on screen; with
                // no listener set, only the view changes.
                shiftMonth(-1);
                if (onCalenderShiftListener != null) {
                    onCalenderShiftListener.onPreMonthClick(getCurYear(), getCurMonth());
                }
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shiftMonth(1);
                if (onCalenderShiftListener != null) {
                    onCalenderShiftListener.onNextMonthClick(getCurYear(), getCurMonth());
                }
            }
        });
        // Runs last because it needs calendar and title already built.
        resetSelectCurrentDay();
    }

    private TextView arrow(String text) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setTextSize(18);
        arrow.setTextColor(0xFF222222);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        arrow.setPadding(pad, pad / 2, pad, pad / 2);
        return arrow;
    }

    private void shiftMonth(int delta) {
        // Counts months from year 0 so a shift can cross a year boundary: year 100, month 1 and
        // delta -1 give index 1199, which is year 99, month 12 (1199 % 12 = 11, plus 1).
        int index = getCurYear() * 12 + getCurMonth() - 1 + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void showMonth(int year, int month) {
        calendar.setMonth(year, month);
        // Locale.US keeps ASCII digits regardless of the device locale, as in the other formats
        // here.
        title.setText(String.format(Locale.US, "%04d-%02d", year, month));
    }

    public void resetSelectCurrentDay() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        setCurrentSelectedDay(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH));
        // Moves the grid back to today's month as well as the selection.
        showMonth(chooseYear, chooseMonth);
    }

    public void setCurrentSelectedDay(int year, int month, int day) {
        chooseYear = year;
        chooseMonth = month;
        chooseDay = day;
        calendar.setSelectedDay(year, month, day);
    }

    public void setOnChooseListener(Calendar.OnChooseListener listener) {
        calendar.setOnChooseListener(listener);
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        onCalenderShiftListener = listener;
    }

    /** The chosen day as "yyyyMMdd". */
    public String getChooseDayString() {
        // Fixed widths of 4, 2 and 2 digits are what CalendarManager's getYear, getMonth and
        // getDay read back by position.
        return String.format(Locale.US, "%04d%02d%02d", chooseYear, chooseMonth, chooseDay);
    }

    /** The chosen day as shown, "yyyy-MM-dd". */
    public String getChooseDayText() {
        return String.format(Locale.US, "%04d-%02d-%02d", chooseYear, chooseMonth, chooseDay);
    }

    /**
     * Calendar.MONTH is 0-based, hence the +1.
     */
    public String getTodayText() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return String.format(Locale.US, "%04d-%02d-%02d", today.get(java.util.Calendar.YEAR),
                today.get(java.util.Calendar.MONTH) + 1, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** While true a month query runs: the spinner shows. */
    public void setQuery(boolean query) {
        // GONE rather than INVISIBLE, so the header closes up when no query runs.
        progress.setVisibility(query ? VISIBLE : GONE);
    }

    public int getCurYear() {
        return calendar.getYear();
    }

    public int getCurMonth() {
        return calendar.getMonth();
    }

    /** Marks the days with data, keyed "yyyyMM". */
    public void addUsableDays(Map<String, List<String>> days) {
        // A key already present gets the new list in place of the old one; null skips the merge,
        // but the grid still receives the map again.
        if (days != null) {
            usableDays.putAll(days);
        }
        calendar.setUsableDays(usableDays);
    }
}
