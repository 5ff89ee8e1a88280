/*
 * Gates both touch entry points on an optional IScrollManager; with no manager set, it behaves as
 * a plain ViewPager.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping its scroll manager can turn off.
 */
public class ScrollViewPager extends ViewPager {
    private IScrollManager scrollManager;

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIScrollManager(IScrollManager scrollManager) {
        this.scrollManager = scrollManager;
    }

    private boolean canScroll() {
        return scrollManager == null || scrollManager.canScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves touches to the pages' children, so they still get taps while
        // swiping is off.
        return canScroll() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false here drops the gesture, so no drag starts even if the pager gets the
        // event directly.
        return canScroll() && super.onTouchEvent(ev);
    }
}
