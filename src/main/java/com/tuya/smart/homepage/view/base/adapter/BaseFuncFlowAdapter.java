/*
 * Shows a tile's dps as chips reading "name: status". Tapping a chip passes its bean to the
 * listener.
 */
package com.tuya.smart.homepage.view.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tuya.smart.homepage.view.base.R;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The function chips of a tile: "name: value", a tap reports the dp.
 */
public class BaseFuncFlowAdapter extends BaseAdapter {

    public interface OnDpClickViewListener {
        void onDpClick(ClientDpUiBean bean);
    }

    private final LayoutInflater inflater;
    private List<ClientDpUiBean> data = new ArrayList<>();
    private OnDpClickViewListener listener;

    public BaseFuncFlowAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public void setData(List<ClientDpUiBean> data) {
        // The caller's list itself is kept, and the whole list view is refreshed.
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnDpClickViewListener(OnDpClickViewListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ClientDpUiBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new chip is inflated on every call. convertView is not reused.
        TextView chip = (TextView) inflater.inflate(R.layout.homepage_item_func_chip, parent, false);
        final ClientDpUiBean bean = data.get(position);
        chip.setText(bean.getName() + ": " + bean.getStatus());
        // The bean is captured per chip. The listener is looked up at tap time, so it can be set
        // or replaced after the chips are shown.
        chip.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDpClick(bean);
            }
        });
        return chip;
    }
}
