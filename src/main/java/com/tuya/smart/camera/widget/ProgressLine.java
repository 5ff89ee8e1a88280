/*
 * Draws a horizontal progress bar of fixed length centred in the view: a black track with a white
 * fill whose length is curSum / sum of the track, capped at full length. setTarget animates curSum
 * through ObjectAnimator, which finds setCurSum and getCurSum by the property name "curSum", so
 * those names must stay matched. Each animation step redraws through invalidate. onLayout caches
 * the view size that onDraw centres on.
 */
package com.tuya.smart.camera.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtils;

public class ProgressLine extends View {
    private Paint paint;
    /**
     * With these defaults the fill is one tenth until setSum or setCurSum changes it.
     */
    private float curSum = 1;
    private float sum = 10;
    private int height;
    private int width;
    private static int LINE_LENGTH = DensityUtils.dip2px(null, 100);
    private static int LINE_WIDTH = DensityUtils.dip2px(null, 4);

    public ProgressLine(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(LINE_WIDTH);
    }

    public ProgressLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(LINE_WIDTH);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getHeight();
        width = getWidth();
    }

    public void setTarget(float target) {
        // Animates from the current curSum to target with ObjectAnimator's default duration and
        // interpolator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "curSum", curSum, target);
        objectAnimator.start();
    }

    public void setSum(int sum) {
        this.sum = sum;
        invalidate();
    }

    public float getSum() {
        return sum;
    }

    public void setCurSum(float sum) {
        this.curSum = sum;
        invalidate();
    }

    public float getCurSum() {
        return curSum;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.BLACK);
        canvas.drawLine(width / 2 - LINE_LENGTH / 2, height / 2, width / 2 + LINE_LENGTH / 2, height / 2, paint);
        paint.setColor(Color.WHITE);
        // Example: with LINE_LENGTH 300, curSum 3 and sum 10, the fill is 90 pixels. When sum is
        // 0, the ratio is infinite or NaN, this test fails and the full line is drawn, as it is
        // for any curSum above sum.
        if (LINE_LENGTH * (curSum / sum) <= LINE_LENGTH) {
            canvas.drawLine(width / 2 - LINE_LENGTH / 2, height / 2,
                    width / 2 - LINE_LENGTH / 2 + LINE_LENGTH * (curSum / sum),
                    height / 2, paint);
        } else {
            canvas.drawLine(width / 2 - LINE_LENGTH / 2, height / 2,
                    width / 2 + LINE_LENGTH / 2, height / 2, paint);
        }
    }

}
