package com.tuya.smart.camera.model;

import com.tuya.smart.camera.camerasdk.mode.ChimeMode;
import com.tuya.smart.camera.factory.base.model.IPanelModel;

/**
 * The chime type and the digital chime's run time while the user picks them.
 */
public interface ICameraChimeModel extends IPanelModel {
    void init();

    void setFinal();

    /**
     * The bounds of the run time the user may pick.
     */
    int getMaxRunTime();

    int getMinRunTime();

    boolean isSupportRunTime();

    ChimeMode getSelectedModel();

    void setSelectedModel(ChimeMode selectedModel);

    int getRunTime();

    void setRunTime(int runTime);
}
