/*
 * Wraps a platform seek bar whose positions are steps, not values: position i stands for min + i *
 * step, and update maps back with (progress - min) / step. User drags recompute progress and
 * notify the listener with fromUser true; setProgress notifies with false. The floater text is
 * rebuilt only in update, so changes from setScale, setProgressType and setUnit show after the
 * next setter that calls update, setProgress or showFloater.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * A seek bar over min..max in steps, with a floater above it that shows the value (as a percent
 * for progress type 1, else scaled by 10^scale with the unit).
 */
public class SeekBar extends LinearLayout {

    public interface OnProgressChangeListener {
        /** progress changed */
        void onProgressChanged(SeekBar seekBar, int value, boolean fromUser);

        /** touch started */
        void onStartTrackingTouch(SeekBar seekBar);

        /** touch ended */
        void onStopTrackingTouch(SeekBar seekBar);
    }

    private final TextView floater;
    private final android.widget.SeekBar bar;
    private int min;
    private int max = 100;
    private int step = 1;
    private int scale;
    /**
     * 1 shows the value as a percent; any other value formats with scale and unit.
     */
    private int progressType;
    private String unit = "";
    private int progress;
    private OnProgressChangeListener listener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        floater = new TextView(context);
        floater.setGravity(Gravity.CENTER);
        floater.setTextSize(18);
        // Invisible rather than gone, so its row keeps its space and the bar doesn't shift when it
        // appears.
        floater.setVisibility(View.INVISIBLE);
        addView(floater, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bar = new android.widget.SeekBar(context);
        addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int i, boolean fromUser) {
                // Only user moves are handled; update sets the inner bar's position itself, and
                // those calls arrive with fromUser false and are ignored here.
                if (fromUser) {
                    // With min 10 and step 5, position 4 gives 30.
                    progress = min + i * step;
                    showFloater();
                    if (listener != null) {
                        listener.onProgressChanged(SeekBar.this, progress, true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
    }

    public void setStep(int step) {
        // At least 1, since update divides by step.
        this.step = Math.max(1, step);
        update();
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setMax(int max) {
        this.max = max;
        update();
    }

    public void setMin(int min) {
        this.min = min;
        update();
    }

    /** Clamps to min..max and tells the listener, as not from the user. */
    public void setProgress(int value) {
        // With min 0 and max 100, 150 becomes 100 and -5 becomes 0.
        progress = Math.max(min, Math.min(max, value));
        update();
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    private void update() {
        // min 10, max 100 and step 5 give 18 positions; a range that is not a multiple of step
        // drops its last partial step.
        bar.setMax(Math.max(0, (max - min) / step));
        // Integer division: progress 33 with min 10 and step 5 lands on position 4.
        bar.setProgress((progress - min) / step);
        // Scale 1 turns 235 into 23.5 before the unit, scale 0 prints the whole value; Locale.US
        // keeps the dot as decimal separator.
        floater.setText(progressType == 1 ? progress + "%"
                : String.format(Locale.US, "%." + scale + "f", progress / Math.pow(10, scale)) + unit);
    }

    public void showFloater() {
        update();
        floater.setVisibility(View.VISIBLE);
    }

    public void showFloater(SeekBar seekBar) {
        // Acts on the given seek bar, not on this one.
        seekBar.showFloater();
    }

    public void hideFloater() {
        // Hidden but still taking its space.
        floater.setVisibility(View.INVISIBLE);
    }
}
