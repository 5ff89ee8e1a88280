package com.tuya.smart.camera.newui.model;

import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/** The storage-card settings: its rows, what the user does on them, the card's state and format. */
public interface IStorageCardModel extends IPanelModel {
    boolean isSDCardRecordSwitch();

    void isExistSDCard();

    List<IDisplayableItem> getListShowData();

    /**
     * menuId is the id of the row the user acted on, as the settings list reports it.
     */
    void onOperateClick(String menuId);

    void onOperateSwitch(String menuId, boolean isSwitch);

    void onOperateCheck(String menuId, boolean isCheck);

    void requestSDFormatPercent();

    void requestSDStorage();

    void formatSDCard();
}
