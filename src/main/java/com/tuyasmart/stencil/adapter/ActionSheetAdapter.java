/*
 * Supplies an AdapterView with one text row per item, using the platform's simple list item layout
 * and reusing recycled rows.
 */
package com.tuyasmart.stencil.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of an action sheet, each item a string resource id.
 */
public class ActionSheetAdapter extends BaseAdapter {
    private final List<?> items;
    private final Context context;

    public ActionSheetAdapter(List<?> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is reset. A new row is inflated against the
        // parent without being attached to it, as AdapterView requires.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        // Each item is cast to Integer and used as a string resource id through setText(int). An
        // item that is not an Integer throws ClassCastException.
        view.setText((Integer) items.get(position));
        return view;
    }
}
