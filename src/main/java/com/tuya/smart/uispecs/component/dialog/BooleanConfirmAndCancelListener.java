package com.tuya.smart.uispecs.component.dialog;

/**
 * Told which entry was picked; returns whether the pick is accepted.
 */
public interface BooleanConfirmAndCancelListener {
    /**
     * Returning false leaves the pick unaccepted.
     */
    boolean onConfirm(Object o);
}
