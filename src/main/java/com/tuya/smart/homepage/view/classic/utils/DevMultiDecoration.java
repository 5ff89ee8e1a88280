package com.tuya.smart.homepage.view.classic.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of the two-column grid: half the horizontal space on each side of a card, the vertical
 * space below it.
 */
public class DevMultiDecoration extends RecyclerView.ItemDecoration {
    private final int hSpace;
    private final int vSpace;

    public DevMultiDecoration(int hSpace, int vSpace) {
        this.hSpace = hSpace;
        this.vSpace = vSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side, so two neighbouring cards add up to the full gap. An odd hSpace loses
        // a pixel: 15 gives 7 each side, 14 between cards.
        outRect.set(hSpace / 2, 0, hSpace / 2, vSpace);
    }
}
