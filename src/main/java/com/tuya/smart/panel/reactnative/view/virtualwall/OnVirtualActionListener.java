/*
 * Receives delete and selection events from a virtual wall view; onSelected passes the view
 * itself.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

public interface OnVirtualActionListener {
    void onDelete();

    void onSelected(VirtualWallView view);
}
