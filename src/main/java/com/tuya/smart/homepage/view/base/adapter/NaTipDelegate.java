/*
 * Base for rows that show a fixed layout. Subclasses give the layout id and the item kind they
 * handle, and no item data is ever bound.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.BaseHomeDelegate;

/**
 * A fixed row: the subclass's layout, nothing bound.
 */
public abstract class NaTipDelegate extends BaseHomeDelegate {
    public NaTipDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    protected abstract int getLayoutId();

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // An empty anonymous holder is enough here, because nothing is bound into the view.
        return new RecyclerView.ViewHolder(inflater.inflate(getLayoutId(), parent, false)) {
        };
    }

    /**
     * Left empty on purpose: the row's content lives entirely in its layout.
     */
    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> items, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
    }
}
