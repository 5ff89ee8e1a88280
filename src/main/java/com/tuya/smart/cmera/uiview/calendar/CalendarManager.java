/*
 * Builds a dialog that holds a MessageCenterCalendarView above a row of Today and Cancel buttons,
 * and passes the view's day taps and month arrows, plus the two buttons, on to the caller's
 * listeners. init() must run before every other public method, because each one goes through the
 * view, buttons or dialog that init() creates. The dialog closes on Today, on Cancel, or on a tap
 * whose overdue flag is false. Static helpers split a "yyyyMMdd" string into numbers.
 */
package com.tuya.smart.cmera.uiview.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import java.util.List;
import java.util.Map;

/**
 * The playback day picker: the month calendar (days with recordings marked) in a dialog with
 * Today and Cancel. It shows itself when it starts loading or gets its days, and closes once a
 * day is chosen. Days travel as "yyyyMMdd"; their text is "yyyy-MM-dd".
 */
public class CalendarManager {

    /**
     * The month callbacks get the month now displayed, which is 1-based; Today and Cancel are
     * reported before the dialog closes.
     */
    public interface OnCalenderOperateListener {
        void onPreMonthClick(int year, int month);

        void onNextMonthClick(int year, int month);

        void onTodayClick();

        void cancel();
    }

    private final Context mContext;
    private Dialog mDialog;
    private MessageCenterCalendarView mCalendarView;
    private TextView mToday;
    private TextView mCancel;

    public CalendarManager(Context context) {
        mContext = context;
    }

    public void init() {
        mCalendarView = new MessageCenterCalendarView(mContext);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(mCalendarView);
        LinearLayout buttons = new LinearLayout(mContext);
        mToday = button(R.string.camera_calendar_today);
        mCancel = button(android.R.string.cancel);
        buttons.addView(mToday, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        mDialog = new Dialog(mContext);
        // Android requires window features to be requested before setContentView.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
    }

    private TextView button(int textResId) {
        TextView button = new TextView(mContext);
        button.setText(textResId);
        button.setTextSize(16);
        button.setTextColor(0xFF1E5BAA);
        button.setGravity(android.view.Gravity.CENTER);
        // Padding of 12 dp converted to pixels, for example 24 px at density 2.0.
        int pad = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    /**
     * Call after init(). The caller's listener always hears the tap first, and the dialog closes
     * only when overdue is false, so an overdue tap leaves the picker open.
     */
    public void setOnChooseListener(final Calendar.OnChooseListener listener) {
        mCalendarView.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean overdue, int column, int row) {
                listener.onSingleChoose(year, month, day, overdue, column, row);
                if (!overdue) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Calling this again replaces all four handlers, since each setter keeps only one listener.
     */
    public void setOnCalenderOperateListener(final OnCalenderOperateListener listener) {
        mCalendarView.setOnCalenderShiftListener(new MessageCenterCalendarView.OnCalenderOperateListener() {
            @Override
            public void onPreMonthClick(int year, int month) {
                listener.onPreMonthClick(year, month);
            }

            @Override
            public void onNextMonthClick(int year, int month) {
                listener.onNextMonthClick(year, month);
            }
        });
        mToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen day and the displayed month are reset to today before the caller is
                // told, so getSelectedDay() inside onTodayClick already returns today.
                mCalendarView.resetSelectCurrentDay();
                listener.onTodayClick();
                mDialog.dismiss();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cancel();
                mDialog.dismiss();
            }
        });
    }

    public void chooseDay(int year, int month, int day) {
        mCalendarView.setCurrentSelectedDay(year, month, day);
    }

    /**
     * Changes only through chooseDay, Today or the view's initial reset; the tap wrapper above
     * does not update it.
     */
    public String getSelectedDay() {
        return mCalendarView.getChooseDayString();
    }

    public String getSelectedDayText() {
        return mCalendarView.getChooseDayText();
    }

    /**
     * Removes the dashes from today's "yyyy-MM-dd" text, which is read from the device clock on
     * each call.
     */
    public String getToday() {
        return getTodayText().replace("-", "");
    }

    public String getTodayText() {
        return mCalendarView.getTodayText();
    }

    /**
     * While loading the month's days a spinner turns; starting to load shows the calendar.
     */
    public void setLoading(boolean loading) {
        mCalendarView.setQuery(loading);
        // Only true shows the dialog; false hides the spinner and leaves the dialog as it is.
        if (loading) {
            show();
        }
    }

    /**
     * Marks the days with recordings ("yyyyMM" to day numbers) and shows the calendar.
     */
    public void updateRecordDays(Map<String, List<String>> days) {
        // Merges with the days already marked; null adds nothing but still shows the dialog.
        mCalendarView.addUsableDays(days);
        show();
    }

    private void show() {
        // The size is set after show() on every call, stretching the window to full width with
        // height fitting its content.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public int getCurrentYear() {
        return mCalendarView.getCurYear();
    }

    public int getCurrentMonth() {
        return mCalendarView.getCurMonth();
    }

    /**
     * Reads characters 0–3; getMonth reads 4–5 and getDay 6–7, without any range check, so
     * "12345678" gives 1234, 56 and 78. A shorter string throws StringIndexOutOfBoundsException,
     * and non-digits throw NumberFormatException.
     */
    public static int getYear(String day) {
        return Integer.parseInt(day.substring(0, 4));
    }

    public static int getMonth(String day) {
        return Integer.parseInt(day.substring(4, 6));
    }

    public static int getDay(String day) {
        return Integer.parseInt(day.substring(6, 8));
    }
}
