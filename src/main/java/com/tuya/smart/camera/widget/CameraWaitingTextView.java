package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that tells what the screen waits for.
 */
public class CameraWaitingTextView extends TextView {

    public CameraWaitingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * resId is a string resource id.
     */
    public void setWaitingTxt(int resId) {
        setText(resId);
    }
}
