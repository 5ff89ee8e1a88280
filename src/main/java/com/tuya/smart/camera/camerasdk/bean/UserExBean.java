package com.tuya.smart.camera.camerasdk.bean;

/**
 * The user's extra info (tuya.m.user.info.get).
 */
public class UserExBean {
}
