package com.tuya.smart.camera.newui.func;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.List;

/**
 * One function of a camera settings list: the rows it shows and what a tap, switch or check on
 * them does. A row's id starts with the function's id.
 */
public interface ICameraFunc {

    enum OPERATE_TYPE {
        CLICK, SWITCH, CHECK
    }

    /**
     * This is the prefix of all its rows' ids; the suffix parsing in onOperate depends on it.
     */
    String getId();

    boolean isSupport();

    List<IDisplayableItem> getDisplayableItemClassType(Context context);

    /**
     * menuId is the id of the row acted on; isCheck is the new switch or check state.
     */
    void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler);
}
