package com.tuya.smart.camera.newui.func.panel;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.bean.ControlFuncBean;

/**
 * One control-board button: its id, what its click does (it posts its message on the board's handler), its state.
 */
public interface IPanelFunc {
    String getID();

    /**
     * type is the clicked button's key; the shown implementations ignore it and post their own
     * message.
     */
    void onOperate(String type, SafeHandler handler);

    void setStatus(ControlFuncBean.STATUS status);

    ControlFuncBean getControlBean();
}
