/*
 * Callbacks a merge screen implements for its action button, a success dialog and closing.
 */
package com.tuya.smart.camera.view;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ICameraMergeView {
    void setButton(View.OnClickListener listener, Drawable drawable);

    void showSuccessDialog();

    void closeActivity();
}
