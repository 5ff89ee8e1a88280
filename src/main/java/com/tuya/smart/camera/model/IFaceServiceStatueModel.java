/*
 * Contract for a device's UUID, AI service state and value-added service address.
 */
package com.tuya.smart.camera.model;

public interface IFaceServiceStatueModel {

    /**
     * 获取设备UUID
     */
    String getUUID();
    /**
     * 获取服务状态
     */
    void getServiceState();
    /**
     * 获取增值服务地址
     */
    void getAiAddedServiceUrl();

}
