/*
 * Supplies a fixed two-item function menu. Each position shows a title and an icon taken from
 * parallel resource arrays, stores its index as the view's tag and gets a content description
 * chosen by index. One click listener is shared by all items, so it tells them apart through that
 * tag.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.classic.R;

public class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.ViewHolder> {

    /**
     * These indexes must match the order of both resource arrays.
     */
    public static final int INDEX_ORDER = 0;
    public static final int INDEX_ROOM_MANAGER = 1;

    /**
     * Both arrays are indexed by position and must stay the same length; getItemCount uses this
     * one, so a shorter icon array would throw in update.
     */
    private static final int[] RES_FUNC_NAME = {R.string.sl_homepage_client_order,
            R.string.sl_homepage_room_manager};

    private static final int[] RES_FUNC_ICON = {R.drawable.homepage_client_order,
            R.drawable.homepage_room_manager};


    private LayoutInflater mInflater;
    private View.OnClickListener mOnClickListener;
    private Context mContext;

    public FuncAdapter(Context context, View.OnClickListener onClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnClickListener = onClickListener;
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.homepage_item_pop_window_func, viewGroup, false);
        ViewHolder holder = new ViewHolder(itemView);
        // With no listener the rows still render but do nothing when clicked.
        if (mOnClickListener != null) {
            itemView.setOnClickListener(mOnClickListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.update(i);
        // Any position other than these two indexes would keep whatever content description the
        // recycled view already had.
        if (i == INDEX_ORDER) {
            viewHolder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicesort));
        } else if (i == INDEX_ROOM_MANAGER) {
            viewHolder.itemView.setContentDescription(mContext.getString(R.string.auto_test_homepage_roommanage));
        }
    }

    @Override
    public int getItemCount() {
        return RES_FUNC_NAME.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvTitle;
        private ImageView mIvIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            mTvTitle = itemView.findViewById(R.id.tv_func_title);
            mIvIcon = itemView.findViewById(R.id.iv_func_icon);
        }

        public void update(int i) {
            // The index goes into the tag so that the shared listener can read it from the clicked
            // view and tell which function was chosen.
            itemView.setTag(i);
            mTvTitle.setText(RES_FUNC_NAME[i]);
            mIvIcon.setImageResource(RES_FUNC_ICON[i]);
        }
    }
}
