package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading mark over the video: a spinner with a line of text. State 1 shows it with the text,
 * any other state hides it.
 */
public class LoadingImageView extends LinearLayout {

    private final TextView text;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        text = new TextView(context);
        text.setTextColor(Color.WHITE);
        addView(text);
        // Hidden until setState is called with state 1.
        setVisibility(GONE);
    }

    /**
     * The text is replaced even when the view hides, so it is already current on the next show.
     */
    public void setState(int state, String text) {
        this.text.setText(text);
        setVisibility(state == 1 ? VISIBLE : GONE);
    }
}
