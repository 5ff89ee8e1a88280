/*
 * Builds one of two pickers in the same inflated layout: a single scaled number picker, or an
 * hours/minutes/seconds countdown picker. The type argument chooses which, and the bean must be
 * the matching subclass because initData, getValue and the timer code cast it. In countdown mode a
 * start/cancel button switches between the picker panel and a label panel. A CountDownTicker
 * drives that panel and writes the remaining time back into the pickers and the bean every second.
 * Each change stores into the bean either getValue() or null when that equals getFirst(). The
 * constructor must run initView before initData, which uses the looked-up views.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.IContentManager;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Manager of numberpicker and countdown prompt.
 *
 * Numberpicker prompt used for prompting users with a single numberpicker according to specified configuration.
 * Countdown prompt used for prompting users with numberpickers (hours, minutes, seconds) and optionally counting down.
 */
public class PickerDialogContent implements IContentManager {

    /**
     * Read again after construction by updateStartButton and the counting-state methods, so those
     * need the context to still be alive.
     */
    private WeakReference<Context> mContext;
    private View contentView;
    private AbsContentTypeViewBean bean;
    private IDialogListener listener;
    /**
     * Selects the branch in both initData and getValue. For any other enum value initData
     * configures nothing and getValue returns null.
     */
    private ContentTypeEnum type;

    private TextView unit1;
    private NumberPicker np1;
    private RelativeLayout rl1;
    private TextView unit2;
    private NumberPicker np2;
    private RelativeLayout rl2;
    private TextView unit3;
    private NumberPicker np3;
    private RelativeLayout rl3;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private LinearLayout llNumberPicker;
    private LinearLayout llCountDown;
    private TextView tvStart;
    /**
     * Equals 10 raised to the bean's scale and is set only in number-picker mode. For example,
     * scale 1 gives 10, and only the display formatter divides by it.
     */
    private double scaleNum;

    public PickerDialogContent(Context context, AbsContentTypeViewBean bean, ContentTypeEnum type, IDialogListener listener) {
        mContext = new WeakReference<>(context);
        this.bean = bean;
        this.listener = listener;
        this.type = type;
        contentView = LayoutInflater.from(mContext.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        // Initialize.
        initView();
        // Runs after initView because every branch touches the views found there.
        initData();
    }

    private void initView() {
        unit1 = contentView.findViewById(R.id.unit_hour);
        np1 = contentView.findViewById(R.id.np_hour);
        rl1 = contentView.findViewById(R.id.rl_hour);
        unit2 = contentView.findViewById(R.id.unit_minute);
        np2 = contentView.findViewById(R.id.np_minute);
        rl2 = contentView.findViewById(R.id.rl_minute);
        unit3 = contentView.findViewById(R.id.unit_second);
        np3 = contentView.findViewById(R.id.np_second);
        rl3 = contentView.findViewById(R.id.rl_second);
        tvHour = contentView.findViewById(R.id.tvHour);
        tvMinute = contentView.findViewById(R.id.tvMinute);
        tvSecond = contentView.findViewById(R.id.tvSecond);
        llNumberPicker = contentView.findViewById(R.id.ll_numberpicker);
        llCountDown = contentView.findViewById(R.id.ll_countdown);
        tvStart = contentView.findViewById(R.id.tvStart);

    }

    private void initData() {
        switch (type) {
            case TYPE_NUMBERPICKER:
                final ContentTypeNumberPickerBean np = (ContentTypeNumberPickerBean) bean;
                // Single-picker mode keeps only the first column: the minute and second columns
                // and the start button are hidden.
                tvStart.setVisibility(View.GONE);
                rl2.setVisibility(View.GONE);
                rl3.setVisibility(View.GONE);
                setupNumberPicker(np);
                unit1.setText(np.getUnit());
                break;
            case TYPE_COUNT_DOWN:
                final ContentTypeCountDownBean cd = (ContentTypeCountDownBean) bean;
                setupCountDown(cd);
                // The start button appears only when the bean asks for it. If the bean is already
                // counting, as when the dialog is reopened mid-countdown, the timer resumes at
                // once from the time that setupCountDown loaded from getTime().
                if (cd.isNeedStartCounting()) {
                    tvStart.setVisibility(View.VISIBLE);
                    if (cd.isCounting()) {
                        resumeCounting();
                    }
                    tvStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This is the cancel path. The pickers are zeroed first, so every
                            // getValue() below returns 0. The bean then records 0, or null when
                            // getFirst() is also 0, and its time is reset to 0. Listener
                            // notification happens before stopCounting restores the picker panel.
                            if (cd.isCounting()) {
                                //countdownCancel
                                np1.setValue(0);
                                np2.setValue(0);
                                np3.setValue(0);
                                if (cd.getFirst() != (Integer) getValue()) {
                                    bean.setCurrentObject(getValue());
                                } else {
                                    bean.setCurrentObject(null);
                                }
                                // Storing the time means a reopened dialog starts from this value.
                                cd.setTime((Integer) getValue());
                                // notify the listener about the cancel
                                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemChanged(cd.getPosition(), getValue());
                                }
                                // stopCounting cancels the field timer, which is non-null here
                                // because the bean only reports counting after resumeCounting or
                                // showCountingState.
                                stopCounting();

                            } else {
                                //countdownStart
                                resumeCounting();
                                // notify the listener about the start
                                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onItemSelected(cd.getPosition(), getValue());
                                }
                            }

                        }
                    });
                    // setOnClickListener made the button clickable again; a zero time stays
                    // unstartable.
                    if (!cd.isCounting()) {
                        updateStartButton();
                    }
                } else {
                    tvStart.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void setupNumberPicker(final ContentTypeNumberPickerBean bean) {
        // The picker works on indices, not values. For example, min 10, max 100 and step 5 give 18
        // positions, and a current value of 25 starts at index 3. Integer division drops any
        // remainder, so step must be non-zero.
        int maxValue = (bean.getMax() - bean.getMin()) / bean.getStep();
        int currentIndex = (bean.getCurrent() - bean.getMin()) / bean.getStep();
        scaleNum = Math.pow(10.0, bean.getScale());

        np1.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Scale 0 shows whole numbers. Otherwise the value is printed with that many
                // decimals, using the default locale's decimal separator. For example, min 10,
                // step 5 and scale 1 show index 3 as (10+15)/10 = 2.5.
                if (scaleNum == 1) {
                    return String.valueOf((int) calcValue(bean, value, scaleNum));
                } else {
                    return String.format("%." + bean.getScale() + "f", calcValue(bean, value, scaleNum));
                }
            }
        });

        np1.setMaxValue(maxValue);
        np1.setMinValue(0);
        np1.setValue(currentIndex);
        np1.disableInput();
        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Records the unscaled value, or null when it equals the first value. setCurrent
                // then keeps the bean's current value in sync with the picker.
                if (bean.getFirst() != (Integer) PickerDialogContent.this.getValue()) {
                    PickerDialogContent.this.bean.setCurrentObject(PickerDialogContent.this.getValue());
                } else {
                    PickerDialogContent.this.bean.setCurrentObject(null);
                }
                // A scaleNum of 1 yields the raw value min + index × step. For example, index 3
                // gives 25 even though the picker displays 2.5.
                bean.setCurrent((int) calcValue(bean, np1.getValue(), 1));
            }
        });
    }

    protected double calcValue(ContentTypeNumberPickerBean bean, double np1value, double scaleNum) {
        // Maps an index to a value and divides by scaleNum. Anything above the bean's max is
        // returned as max.
        double value = (bean.getMin() + np1value * bean.getStep()) / scaleNum;
        if (value > bean.getMax()) {
            return bean.getMax();
        }
        return value;
    }


    /**
     * Link and show the countdown.
     */
    private void setupCountDown(final ContentTypeCountDownBean bean) {
        // Bounds come from the bean in seconds and are split by TimeConverter into hour, minute
        // and second parts. A value of -1 or lower means unset, which falls back to 24:59:59 and
        // 0:00:00.
        final int[] maxTime = bean.getMaxTime() > -1 ? TimeConverter.toHourMinuteSecond(bean.getMaxTime()) : new int[]{24, 59, 59};
        final int[] minTime = bean.getMinTime() > -1 ? TimeConverter.toHourMinuteSecond(bean.getMinTime()) : new int[]{0, 0, 0};

        // The start time is the bean's saved time when one is set, otherwise the lower bound.
        int[] defaultTime = bean.getTime() > -1 ? TimeConverter.toHourMinuteSecond(bean.getTime()) : minTime;

        //np1 0~maxTime[0]
        np1.setMaxValue(maxTime[0]);
        np1.setMinValue(minTime[0]);
        np1.setValue(defaultTime[0]);
        np1.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Minutes are limited to the bounds only when the hour column can be nothing but 0.
        // Otherwise the range starts at the full 0–59, and the hour listener narrows it when the
        // hour hits a bound.
        if (maxTime[0] == 0) {
            np2.setMaxValue(maxTime[1]);
            np2.setMinValue(minTime[1]);
        } else {
            np2.setMaxValue(59);
            np2.setMinValue(0);
        }
        np2.setValue(defaultTime[1]);
        np2.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Seconds are limited to the bounds only when both hours and minutes are capped at 0.
        if (maxTime[0] == 0 && maxTime[1] == 0) {
            np3.setMaxValue(maxTime[2]);
            np3.setMinValue(minTime[2]);
        } else {
            np3.setMaxValue(59);
            np3.setMinValue(0);
        }
        np3.setValue(defaultTime[2]);
        np3.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Greys out the start button if the initial time is 0:00:00.
        updateStartButton();

        np1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // At the top hour, minutes and seconds are capped to the parts of maxTime. For
                // example, with maxTime {2,30,0}, choosing hour 2 limits minutes to 0–30.
                if (newVal == maxTime[0]) {
                    np2.setMaxValue(maxTime[1]);
                    np3.setMaxValue(maxTime[2]);
                } else {
                    np2.setMaxValue(59);
                    np3.setMaxValue(59);
                }

                // At the bottom hour, the minimum minutes and seconds come from minTime. Any other
                // hour reopens them to 0.
                if (newVal == minTime[0]) {
                    np2.setMinValue(minTime[1]);
                    np3.setMinValue(minTime[2]);
                } else {
                    np2.setMinValue(0);
                    np3.setMinValue(0);
                }
                updateStartButton();
            }
        });

        np2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Seconds are capped only when both the hour and the minute sit at their maximum.
                // The minimum works the same way below.
                if (np1.getValue() == maxTime[0] && newVal == maxTime[1]) {
                    np3.setMaxValue(maxTime[2]);
                } else {
                    np3.setMaxValue(59);
                }

                if (np1.getValue() == minTime[0] && newVal == minTime[1]) {
                    np3.setMinValue(minTime[2]);
                } else {
                    np3.setMinValue(0);
                }
                updateStartButton();
            }
        });

        np3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateStartButton();
            }
        });

        // Hides columns that can only be zero. For example, a max of 45 seconds leaves only the
        // seconds picker.
        if (maxTime[0] == 0) {
            rl1.setVisibility(View.GONE);
            if (maxTime[1] == 0) {
                rl2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Action for updating the start button: it is disabled while all pickers are zero.
     */
    private void updateStartButton() {
        // A time of 0:00:00 cannot be started, so the button is greyed and made unclickable. Any
        // non-zero part enables it.
        if (np1.getValue() == 0 && np2.getValue() == 0 && np3.getValue() == 0) {
            tvStart.setTextColor(mContext.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(mContext.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * Starts counting down from the given number of seconds.
     */
    public void startCountDown(int duration) {
        // Converts seconds to milliseconds using int arithmetic, so inputs above 2,147,483 seconds
        // wrap. Zero or negative input does nothing.
        duration = duration * 1000;
        if (duration > 0) {
            // Switches to the counting layout only if it is not already showing. Any running timer
            // is cancelled first, so only one ticks.
            if (llCountDown.getVisibility() != View.VISIBLE) {
                showCountingState();
            }
            if (timer != null) {
                timer.cancel();
            }
            timer = new CountDownTicker(duration, 1000).start();
        }
    }


    /**
     * Switches the view to the counting state without starting the timer.
     */
    public void showCountingState() {
        // Gives the same visual switch as resumeCounting but starts no timer. The picker values
        // are left untouched.
        final ContentTypeCountDownBean cd = (ContentTypeCountDownBean) bean;
        cd.setIsCounting(true);
        tvStart.setText(mContext.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(mContext.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(mContext.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberPicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }


    /**
     * Switches to the counting state and starts the timer.
     * number picker -> count down
     */
    public void resumeCounting() {
        final ContentTypeCountDownBean cd = (ContentTypeCountDownBean) bean;
        cd.setIsCounting(true);
        tvStart.setText(mContext.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(mContext.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(mContext.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberPicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
        // The timer reads the current picker values, so they must hold the chosen time when this
        // runs.
        startTimer();
    }

    /**
     * Start counting.
     * number picker -> count down
     */
    private void startTimer() {
        tvHour.setText(String.format(Locale.US, "%02d", np1.getValue()));
        tvMinute.setText(String.format(Locale.US, "%02d", np2.getValue()));
        // The seconds label is unpadded here. The first tick rewrites it with two digits.
        tvSecond.setText("" + np3.getValue());

        // Total seconds are taken before the ranges are reset below, so narrowing or widening the
        // ranges cannot change the chosen time.
        long timeLen = TimeConverter.toSeconds(new int[]{np1.getValue(), np2.getValue(), np3.getValue()});
        // Restores the full range of each picker so that each tick can set any value.
        np1.setMinValue(0);
        np2.setMinValue(0);
        np3.setMinValue(0);
        np2.setMaxValue(59);
        np3.setMaxValue(59);

        // CountDownTimer calls onTick right after start, and that tick divides by 1000 with
        // truncation. The extra 100 ms keeps the first tick on the full count. For example, 60 s
        // becomes 60100 ms, so the first tick shows 60 rather than 59.
        timer = new CountDownTicker(timeLen * 1000 + 100, 1000).start();
    }


    /**
     * Stop counting.
     * Count down -> number picker
     */
    public void stopCounting() {
        ContentTypeCountDownBean cd = (ContentTypeCountDownBean) bean;
        cd.setIsCounting(false);
        // Needs a non-null timer. The field is cleared afterwards so a new start creates a fresh
        // one.
        timer.cancel();
        timer = null;
        tvStart.setText(mContext.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(mContext.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(mContext.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        // Runs after the colour is set, so a time of 0:00:00 overrides it back to the disabled
        // style.
        updateStartButton();
        llCountDown.setVisibility(View.GONE);
        llNumberPicker.setVisibility(View.VISIBLE);
    }


    /**
     * Holds the active ticker, and is null after stopCounting. It is shared by startCountDown,
     * startTimer and stopCounting.
     */
    private CountDownTimer timer;

    /**
     * Timer that mirrors the remaining time into the labels and pickers.
     */
    public class CountDownTicker extends CountDownTimer {

        public CountDownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates. For example, 3722900 ms becomes 3722 s.
            int[] times = TimeConverter.toHourMinuteSecond((int) (millisUntilFinished / 1000));
            tvHour.setText(String.format(Locale.US, "%02d", times[0]));
            tvMinute.setText(String.format(Locale.US, "%02d", times[1]));
            tvSecond.setText(String.format(Locale.US, "%02d", times[2]));

            // Mirrors the remaining time into the pickers so getValue() reports it, and a cancel resumes
            // from what is left.
            np1.setValue(Integer.parseInt(tvHour.getText().toString()));
            np2.setValue(Integer.parseInt(tvMinute.getText().toString()));
            np3.setValue(Integer.parseInt(tvSecond.getText().toString()));
            ContentTypeCountDownBean cd =  (ContentTypeCountDownBean) bean;
            // Each tick updates the bean the same way a manual change does.
            if (cd.getFirst() != (Integer) getValue()) {
                PickerDialogContent.this.bean.setCurrentObject(getValue());
            } else {
                PickerDialogContent.this.bean.setCurrentObject(null);
            }
            // Keeping the remaining time in the bean lets a reopened dialog resume from it,
            // because setupCountDown reads getTime().
            cd.setTime((Integer) getValue());
        }


        @Override
        public void onFinish() {
            np1.setValue(0);
            np2.setValue(0);
            np3.setValue(0);
            ContentTypeCountDownBean cd = (ContentTypeCountDownBean) bean;
            // Finishing means 0 seconds. The bean stores 0, or null when the first value was
            // already 0.
            bean.setCurrentObject(cd.getFirst() != 0 ? 0 : null);
            cd.setTime(0);
            // Cancelling a finished CountDownTimer is harmless, and the call restores the picker
            // panel and button style.
            stopCounting();
        }
    }


    @Override
    public View getContentView(Dialog dialog) {
        return contentView;
    }

    @Override
    public Object getValue() {
        switch (type) {
            case TYPE_NUMBERPICKER:
                // Returns the raw, unscaled value rather than the displayed one. For example,
                // index 3 with min 10 and step 5 gives 25, not 2.5.
                return (int) calcValue((ContentTypeNumberPickerBean) bean, np1.getValue(), 1);
            case TYPE_COUNT_DOWN:
                // In countdown mode the value is the total seconds from the three pickers.
                return (int) TimeConverter.toSeconds(new int[]{np1.getValue(), np2.getValue(), np3.getValue()});
        }
        return null;
    }

}
