package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card container for a device tile.
 */
public class AnimCardView extends FrameLayout {
    /**
     * Has only the constructor used when inflating from XML.
     */
    public AnimCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
