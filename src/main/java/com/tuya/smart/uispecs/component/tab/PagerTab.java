/*
 * Mirrors a ViewPager as a row of text tabs inside a horizontal scroll view. setViewPager
 * subscribes to page changes and builds the tabs. updateIndicator rebuilds them from the adapter's
 * page titles, and select recolours them so tab i matches page i. Tapping a tab moves the pager,
 * which fires onPageSelected and so recolours the tabs.
 */
package com.tuya.smart.uispecs.component.tab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip with one tab per page of a ViewPager; the current page's tab is drawn bold
 * and in the accent colour.
 */
public class PagerTab extends HorizontalScrollView {
    private final LinearLayout strip;
    private ViewPager viewPager;

    public PagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        strip = new LinearLayout(context);
        // All tabs live in this one LinearLayout, the scroll view's only child, so a tab's child
        // index equals its page index.
        addView(strip);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Builds the tabs right away. Call updateIndicator again whenever the adapter's page count
        // or titles change.
        updateIndicator();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void updateIndicator() {
        strip.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        // With no pager or no adapter, the loop does not run and the strip stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(16);
            tab.setPadding(20, 24, 20, 24);
            final int index = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(index));
            strip.addView(tab);
        }
        // With no pager, position 0 is selected, which marks nothing on an empty strip.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < strip.getChildCount(); i++) {
            TextView tab = (TextView) strip.getChildAt(i);
            // The selected tab gets the orange accent and the others grey; both ARGB values are
            // fully opaque.
            tab.setTextColor(i == position ? 0xFFFF8A00 : 0xFF666666);
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
