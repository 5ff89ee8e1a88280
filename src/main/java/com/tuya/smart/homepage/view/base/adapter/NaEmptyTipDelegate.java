/*
 * Shows the empty-home row for HomeUIEmpty items, using the fixed, unbound layout handling of
 * NaTipDelegate.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

/** The "no devices" row. */
public class NaEmptyTipDelegate extends NaTipDelegate {
    public NaEmptyTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_item_empty;
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> items, int position) {
        // This delegate claims a position only when its item is a HomeUIEmpty.
        return items.get(position) instanceof HomeUIEmpty;
    }
}
