package com.tuya.smart.uispecs.component;

/**
 * Tells a ScrollViewPager whether the user may swipe between its pages.
 */
public interface IScrollManager {
    /**
     * Asked on every touch event, so the answer can change in the middle of a gesture.
     */
    boolean canScroll();
}
