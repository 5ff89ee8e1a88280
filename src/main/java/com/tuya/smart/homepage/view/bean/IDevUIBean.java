package com.tuya.smart.homepage.view.bean;

/**
 * A device or group shown on the home screen.
 */
public interface IDevUIBean {
}
