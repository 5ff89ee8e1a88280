package com.tuya.smart.camera.camerasdk.bean;

/**
 * One message of the user's message list (tuya.m.msg.list).
 */
public class MessageBean {
}
