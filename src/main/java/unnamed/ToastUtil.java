/*
 * Shows short toasts: plain text from a string or a string resource, or a centred icon stacked
 * above text. Every variant uses LENGTH_SHORT, and resource ids are resolved through the given
 * context.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * The app's toasts.
 */
public class ToastUtil {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        // The id is looked up as a string, so an id that is not a string resource throws
        // Resources.NotFoundException.
        showToast(context, context.getString(resId));
    }

    public static void show(Context context, String msg) {
        showToast(context, msg);
    }

    /**
     * A toast with an icon above the text.
     */
    public static void show(Context context, int textId, int iconId) {
        // The toast's view is built in code, so no layout resource is needed: a vertical, centred
        // LinearLayout holding the image and then the text.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconId);
        TextView text = new TextView(context);
        text.setText(textId);
        layout.addView(icon);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // CENTER with zero offsets puts the toast in the middle of the screen instead of at the
        // system's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
