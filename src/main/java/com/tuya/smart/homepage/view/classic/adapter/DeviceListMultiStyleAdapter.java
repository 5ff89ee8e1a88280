/*
 * Supplies the card-style delegate set to the shared list adapter base and gives the grid a span
 * rule. The lookup reads the adapter's items list at call time, so it follows later data changes.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.List;

import unnamed.BaseHomeDelegate;
import unnamed.HomeDelegateFactory;

/**
 * A room's devices as cards in two columns; tip and empty rows span both.
 */
public class DeviceListMultiStyleAdapter extends BaseDevListAdapter {
    public DeviceListMultiStyleAdapter(Context context) {
        super(context);
    }

    @Override
    List<BaseHomeDelegate> generateDelegateList(Context context, LayoutInflater layoutInflater) {
        return HomeDelegateFactory.buildMultiStyleDelegates(context, layoutInflater);
    }

    public GridLayoutManager.SpanSizeLookup getSpanSizeLookup() {
        return new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a two-span GridLayoutManager, a device tile takes one span so two share a
                // row; any other row type takes both spans and sits alone.
                return items.get(position) instanceof HomeItemUIBean ? 1 : 2;
            }
        };
    }
}
