package com.tuya.smart.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

/**
 * A confirm dialog (title, message, confirm and cancel words) whose buttons reach the listener as
 * BUTTON_POSITIVE and BUTTON_NEGATIVE; the app's family dialog draws it.
 */
public class DialogUtil {

    /**
     * Null positive or negative words keep the default labels.
     */
    public static Dialog createDialog(Context context, String title, String message, String positive, String negative,
                                      String neutral, final DialogInterface.OnClickListener listener) {
        // The array lets the callbacks pass the dialog built after them. Taps arrive later on the
        // UI thread, after dialog[0] is set.
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = FamilyDialogUtils.showConfirmAndCancelDialog(context, title, message, positive, negative,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // This runs before the dialog dismisses itself. The same holds on cancel.
                        listener.onClick(dialog[0], DialogInterface.BUTTON_POSITIVE);
                    }

                    @Override
                    public void onCancelClick() {
                        listener.onClick(dialog[0], DialogInterface.BUTTON_NEGATIVE);
                    }
                });
        return dialog[0];
    }
}
