/*
 * Shows the shared-devices heading row for HomeUIShareTip items, using the fixed layout handling
 * of NaTipDelegate.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/** The row heading the shared devices. */
public class NaShareTipDelegate extends NaTipDelegate {
    public NaShareTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_share_tip;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        // This delegate claims a position only when its item is a HomeUIShareTip.
        return items.get(position) instanceof HomeUIShareTip;
    }
}
