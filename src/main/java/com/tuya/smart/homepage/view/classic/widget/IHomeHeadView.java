package com.tuya.smart.homepage.view.classic.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The header above the home device list.
 */
public interface IHomeHeadView {
    View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot);

    /**
     * Refills the header for the given home.
     */
    void loadData(long homeId);

    void onDestroy();
}
