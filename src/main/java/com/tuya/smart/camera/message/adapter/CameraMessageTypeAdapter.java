/*
 * Shows message categories as a list of text items, where each item's selected look comes from its
 * bean. Taps are reported by adapter position to an optional listener, which may be absent.
 */
package com.tuya.smart.camera.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.message.bean.CameraMessageClassifyBean;

import java.util.List;

public class CameraMessageTypeAdapter extends RecyclerView.Adapter<CameraMessageTypeAdapter.ViewHolder> {

    /**
     * Held as passed in, not copied, so changes made by the caller show up only after the caller
     * notifies the adapter.
     */
    private List<CameraMessageClassifyBean> classifyList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CameraMessageTypeAdapter(Context context, List<CameraMessageClassifyBean> classifyList) {
        mContext = context;
        this.classifyList = classifyList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_message_center_class_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.classifyName.setText(classifyList.get(position).getDescribe());
        // setSelected lets the item's state-based drawables and colours mark the chosen category.
        holder.classifyName.setSelected(classifyList.get(position).isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be unset, in which case taps are ignored; the reported position
                // is the one captured when the item was bound.
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (classifyList == null ? 0 : classifyList.size());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView classifyName;

        public ViewHolder(View itemView) {
            super(itemView);
            classifyName = (TextView) itemView.findViewById(R.id.classify_name);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
