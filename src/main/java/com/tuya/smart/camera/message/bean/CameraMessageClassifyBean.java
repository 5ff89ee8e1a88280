package com.tuya.smart.camera.message.bean;

/**
 * One kind of camera message the message centre filters by (tuya.m.ipc.msg.sort.tag.get).
 */
public class CameraMessageClassifyBean {
}
