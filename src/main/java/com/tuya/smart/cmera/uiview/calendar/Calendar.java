/*
 * Lays out a fixed grid of day cells under a Sunday-first row of weekday names. setMonth,
 * setSelectedDay and setUsableDays each store their value and call refresh. refresh places day
 * numbers by the weekday of the month's first day and styles each cell. A cell's tag holds its day
 * number, and clicks read it back.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import java.text.DateFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A month grid: a row of weekday names, then a cell per day. Months are 1-based. The days with data
 * (setUsableDays, keyed "yyyyMM" with day numbers as strings) can be chosen; the others are off. A
 * tap on a day reports it, with its column and row in the grid, to the OnChooseListener.
 */
public class Calendar extends LinearLayout {

    public interface OnChooseListener {
        void onSingleChoose(int year, int month, int day, boolean off, int column, int row);
    }

    /**
     * Six rows of seven always fit a month: at most 6 leading blanks plus 31 days is 37 cells.
     */
    private static final int ROWS = 6;
    private static final int COLOR_USABLE = 0xFF222222;
    private static final int COLOR_OFF = 0xFFBBBBBB;

    private final TextView[] cells = new TextView[ROWS * 7];
    private int year;
    private int month;
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private Map<String, List<String>> usableDays;
    private OnChooseListener onChooseListener;

    public Calendar(Context context) {
        this(context, null);
    }

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int height = (int) (36 * getResources().getDisplayMetrics().density);
        // getShortWeekdays is indexed by the java.util.Calendar constants from SUNDAY = 1, so
        // SUNDAY + i runs Sunday to Saturday; the grid starts on Sunday in every locale.
        String[] names = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        LinearLayout header = newRow();
        for (int i = 0; i < 7; i++) {
            TextView name = newCell(height);
            name.setText(names[java.util.Calendar.SUNDAY + i]);
            name.setTextColor(COLOR_OFF);
            header.addView(name);
        }
        for (int r = 0; r < ROWS; r++) {
            LinearLayout row = newRow();
            for (int c = 0; c < 7; c++) {
                final TextView cell = newCell(height);
                final int column = c;
                final int line = r;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank cells carry a null tag, so taps on them are ignored.
                        if (onChooseListener != null && v.getTag() != null) {
                            int day = (Integer) v.getTag();
                            // Days without data are still reported, flagged off, so the listener
                            // decides what to do with them.
                            onChooseListener.onSingleChoose(year, month, day, !isUsable(day), column, line);
                        }
                    }
                });
                cells[r * 7 + c] = cell;
                row.addView(cell);
            }
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        // java.util.Calendar months are 0-based, so 1 is added to match this view's 1-based
        // months.
        setMonth(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView newCell(int height) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setLayoutParams(new LayoutParams(0, height, 1));
        return cell;
    }

    public void setMonth(int year, int month) {
        this.year = year;
        this.month = month;
        refresh();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * The highlight shows only while the displayed year and month equal the selected ones.
     */
    public void setSelectedDay(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        refresh();
    }

    public void setUsableDays(Map<String, List<String>> usableDays) {
        this.usableDays = usableDays;
        refresh();
    }

    public void setOnChooseListener(OnChooseListener onChooseListener) {
        this.onChooseListener = onChooseListener;
    }

    private boolean isUsable(int day) {
        // The key pads year and month to four and two digits, so month 3 gives a key ending in
        // "03". Each entry is trimmed and parsed, so " 5" and "05" both match day 5; an entry that
        // is not a number makes parseInt throw.
        List<String> days = usableDays == null ? null : usableDays.get(String.format(Locale.US, "%04d%02d", year, month));
        if (days != null) {
            for (String d : days) {
                if (Integer.parseInt(d.trim()) == day) {
                    return true;
                }
            }
        }
        return false;
    }

    private void refresh() {
        java.util.Calendar first = java.util.Calendar.getInstance();
        // clear resets all fields, so only year, month and day 1 are set, in the default time
        // zone.
        first.clear();
        first.set(year, month - 1, 1);
        // The offset runs from 0 for a month starting on Sunday to 6 for Saturday. A month whose
        // first day is a Wednesday gets offset 3, so cells 0 to 2 stay blank and cell 3 shows day
        // 1.
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int length = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            // Cells before day 1 or past the month's length are emptied, including the tag and
            // highlight, so they can't be chosen.
            if (day < 1 || day > length) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundResource(0);
                continue;
            }
            boolean selected = year == selectedYear && month == selectedMonth && day == selectedDay;
            boolean usable = isUsable(day);
            cell.setText(String.valueOf(day));
            cell.setTag(day);
            cell.setTypeface(null, usable ? Typeface.BOLD : Typeface.NORMAL);
            // Selection wins over usability for the text color; usable days are also bold.
            cell.setTextColor(selected ? Color.WHITE : usable ? COLOR_USABLE : COLOR_OFF);
            cell.setBackgroundResource(selected ? R.drawable.camera_calendar_selected : 0);
        }
    }
}
