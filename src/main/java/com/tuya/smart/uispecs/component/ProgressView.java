/*
 * Builds a dialog in code, a centred vertical stack of title, horizontal bar and percent text, and
 * exposes just enough to title it, show it, move the bar and dismiss it. setup must run before any
 * other method, since it creates the dialog and the views the others use.
 */
package com.tuya.smart.uispecs.component;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog showing a titled progress bar (0 to 100) and its percent; it cannot be cancelled by
 * the user, only dismissed by its owner.
 */
public class ProgressView {
    private final Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mPercent;
    private ProgressBar mBar;

    public ProgressView(Context context) {
        mContext = context;
    }

    public void setup() {
        // 16 dp of padding converted to pixels by screen density.
        int pad = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(mContext);
        mBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        // Max 100 so the bar's progress equals the percent.
        mBar.setMax(100);
        mPercent = new TextView(mContext);
        mPercent.setText("0%");
        layout.addView(mTitle);
        layout.addView(mBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.addView(mPercent);
        mDialog = new Dialog(mContext);
        // Back presses and outside taps don't close it.
        mDialog.setCancelable(false);
        mDialog.setContentView(layout);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Moves the bar to percent over animTime milliseconds.
     */
    public void setProgress(int percent, int animTime) {
        // Animates the bar's progress property from its current value, while the text jumps to the
        // final percent at once.
        ObjectAnimator.ofInt(mBar, "progress", percent).setDuration(animTime).start();
        mPercent.setText(percent + "%");
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
