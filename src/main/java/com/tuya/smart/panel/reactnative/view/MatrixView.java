package com.tuya.smart.panel.reactnative.view;

import android.graphics.PointF;

/** A layer that follows the map's pan and zoom. */
public interface MatrixView {
    /**
     * dx and dy are the pan since the last call, in view pixels.
     */
    void postTranslate(float dx, float dy);

    /** scale is the gesture's cumulative scale; implementors apply the change since the last call. */
    void postScale(float scale, PointF focus);
}
