/*
 * ViewPager whose swiping can be turned off. When canScroll is false, both touch hooks return
 * false without calling the superclass, so drags neither change the page nor get consumed. Code
 * can still change pages.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AddFaceItemViewPager extends ViewPager {
    private boolean canScroll = true;

    public AddFaceItemViewPager(@NonNull Context context) {
        super(context);
    }

    public AddFaceItemViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here also lets child views keep receiving the touch stream.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
