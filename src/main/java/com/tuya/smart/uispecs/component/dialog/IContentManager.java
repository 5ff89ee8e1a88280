package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

/**
 * The body of a dialog: a(Dialog) gives its view for the dialog, a() the value it holds.
 */
public interface IContentManager {
    View a(Dialog dialog);

    Object a();
}
