/*
 * Callbacks for the chime picker: the mode, run-time display and value, step-button enabling, the
 * finish button and closing the page.
 */
package com.tuya.smart.camera.view;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;

/**
 * The chime type picker.
 */
public interface ISelectedBellTypeView {
    void setMode(ChimeMode mode);

    void resetCheckBoxAndButton();

    void displayRunTime(boolean isDisplay);

    void displayFinish(boolean isDisplay);

    void setRunTime(int runtime);

    void addEnable(boolean enable);

    void minusEnable(boolean enable);

    void closePage();
}
