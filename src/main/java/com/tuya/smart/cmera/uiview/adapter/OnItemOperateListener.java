package com.tuya.smart.cmera.uiview.adapter;

/**
 * What the user does on the rows of a settings list, each told with the row's id.
 */
public interface OnItemOperateListener {
    void onItemClick(String id);

    void onSwitchChanged(String id, boolean isChecked);

    /**
     * isChecked is the state the user asked for; the row itself has not changed yet.
     */
    void onCheckChanged(String id, boolean isChecked);

    void onProgressChanged(String id, int progress);

    void onThirdSupportClick(String id);
}
