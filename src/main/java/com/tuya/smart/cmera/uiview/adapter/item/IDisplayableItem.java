package com.tuya.smart.cmera.uiview.adapter.item;

/**
 * A row of a camera settings list.
 */
public interface IDisplayableItem {
}
