package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog that shows the given view along the bottom of the screen, full width.
 */
public class BottomSheetDialogUtil {
    public static Dialog create(Activity activity, View content, int themeResId) {
        Dialog dialog = new Dialog(activity, themeResId);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // With no window the dialog keeps its theme's placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // Full screen width, only as tall as the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
