package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The sound-detection settings: its rows and what the user does on them. */
public interface ISoundCheckModel extends IPanelModel {
    /**
     * This has the same arguments as ICameraFunc.onOperate, but no handler is passed.
     */
    void onOperate(String menuId, ICameraFunc.OPERATE_TYPE type, boolean isCheck);

    List<IDisplayableItem> getListShowData();
}
