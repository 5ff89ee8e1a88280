package com.tuya.smart.camera.view;

import android.graphics.Bitmap;

/**
 * View callbacks for the motion region picker.
 */
public interface IScreenNapShotView {
    void renderBitmap(Bitmap bitmap);

    /**
     * The region's four edges, in view coordinates.
     */
    void setNapShotView(int left, int top, int right, int bottom);

    void finish();
}
