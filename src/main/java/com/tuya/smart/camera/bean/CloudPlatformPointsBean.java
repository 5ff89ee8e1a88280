package com.tuya.smart.camera.bean;

/**
 * One saved PTZ point of the camera (tuya.m.ipc.memory.point.list).
 */
public class CloudPlatformPointsBean {
}
