package com.tuya.smart.homepage.view.bean;

/**
 * A row of the home device list.
 */
public interface IHomeUIItem {
}
