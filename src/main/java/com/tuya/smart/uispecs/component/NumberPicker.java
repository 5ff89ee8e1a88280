package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The platform number picker with its own formatter and change listener types, and a way to turn
 * typing off.
 */
public class NumberPicker extends android.widget.NumberPicker {

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFormatter(final Formatter formatter) {
        // Adapts to the platform Formatter, so callers use only this class's type.
        super.setFormatter(formatter::format);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        // Reports this picker as the source, typed as this class.
        super.setOnValueChangedListener((picker, oldVal, newVal) -> listener.onValueChange(NumberPicker.this, oldVal, newVal));
    }

    public void disableInput() {
        // The inner text field cannot take focus, so no keyboard opens. Scrolling still changes
        // the value.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }
}
