/*
 * Thin wrappers over View. show makes a view VISIBLE, hide makes it GONE so it takes no layout
 * space, and setClick sets its click listener.
 */
package unnamed;

import android.view.View;

/**
 * Shows, hides and wires views.
 */
public final class ViewUtils {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void setClick(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
