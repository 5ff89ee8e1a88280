/*
 * A single callback that receives the face service status to display.
 */
package com.tuya.smart.camera.view;

import com.tuya.smart.camera.bean.FaceServiceStatueBean;

public interface IFaceAddedServiceStatueView {
    void updateServiceState(FaceServiceStatueBean bean);
}
