package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the uispecs dialog utility builds.
 */
public class CustomDialog extends Dialog {
    /**
     * FamilyDialogUtils.show sets the content view and shows the dialog.
     */
    public CustomDialog(Context context) {
        super(context);
    }
}
