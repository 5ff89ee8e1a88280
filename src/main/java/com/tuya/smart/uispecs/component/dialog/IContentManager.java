package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The body of a dialog: getContentView(Dialog) gives its view for the dialog, getValue() the value it holds.
 */
public interface IContentManager {
    /**
     * Callers in FamilyDialogUtils pass null for the dialog.
     */
    View getContentView(Dialog dialog);

    Object getValue();
}
