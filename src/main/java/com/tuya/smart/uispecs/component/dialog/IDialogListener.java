package com.tuya.smart.uispecs.component.dialog;

/**
 * Marker for the listeners a dialog body reports to.
 */
public interface IDialogListener {
}
