package com.tuya.smart.homepage.view.classic.fragment;

/**
 * The home screen's host: tells whether a pull-down is under way.
 */
public interface IPullView {
    /**
     * Asked while a gesture runs, so the answer can change from call to call.
     */
    boolean isPullDown();
}
