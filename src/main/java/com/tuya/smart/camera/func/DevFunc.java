/*
 * Base for a settings row that triggers an action instead of holding a value. A subclass supplies
 * only a name resource. The row is a single, always-supported click item whose id is the index as
 * text. A click posts that index as the what of an empty message to the screen's handler, so the
 * handler's switch decides what the row does.
 */
package com.tuya.smart.camera.func;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.newui.func.ICameraFunc;
import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItem;
import unnamed.ClickItem;

/**
 * A settings row that opens something: it shows its name and, when tapped, posts its index as a
 * message to the screen's handler.
 */
public abstract class DevFunc implements ICameraFunc {
    /**
     * Serves both as the row id, as text, and as the message code posted on click, so it needs to
     * be unique among the rows one handler serves.
     */
    protected final int index;

    public DevFunc(int index) {
        this.index = index;
    }

    public abstract int getNameResId();

    @Override
    public String getId() {
        return String.valueOf(index);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        ClickItem item = DelegateUtil.generateClickItem(context.getString(getNameResId()), null, null, BaseItem.ItemType.SINGLE, true);
        item.setId(getId());
        List<IDisplayableItem> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    @Override
    public void onOperate(String menuId, OPERATE_TYPE type, boolean isCheck, SafeHandler handler) {
        // Other operate types are ignored, and menuId and isCheck are never read.
        if (type == OPERATE_TYPE.CLICK) {
            handler.sendEmptyMessage(index);
        }
    }
}
