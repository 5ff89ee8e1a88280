/*
 * Supplies the row-style delegate set to the shared list adapter base; how each row is bound comes
 * from those delegates, not from this class.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import java.util.List;

import unnamed.BaseHomeDelegate;
import unnamed.HomeDelegateFactory;

/**
 * A room's devices as wide rows.
 */
public class DeviceListFewStyleAdapter extends BaseDevListAdapter {
    public DeviceListFewStyleAdapter(Context context) {
        super(context);
    }

    @Override
    List<BaseHomeDelegate> generateDelegateList(Context context, LayoutInflater layoutInflater) {
        return HomeDelegateFactory.buildFewStyleDelegates(context, layoutInflater);
    }
}
