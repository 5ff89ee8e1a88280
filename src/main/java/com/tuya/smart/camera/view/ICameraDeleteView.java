/*
 * Callbacks a delete screen implements for its action button, a delete confirmation and closing.
 */
package com.tuya.smart.camera.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ICameraDeleteView {
    void closeActivity();

    void setButton(View.OnClickListener listener, Drawable drawable);

    void showDeleteDialog();
}
