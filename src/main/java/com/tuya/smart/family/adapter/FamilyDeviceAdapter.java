/*
 * Shows the devices of a room as rows in a swipe-menu list, each row with an icon, a name, an
 * optional room label and a drag handle. Callers replace the whole list with
 * setDeviceInRoomBeanList and switch edit mode with setEdit, and both redraw every row. The edit
 * flag is read in two places: binding uses it to show or hide the handle, and the holder's touch
 * listener starts a drag on the given SwipeMenuRecyclerView only while it is set.
 */
package com.tuya.smart.family.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.family.R;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FamilyDeviceAdapter extends RecyclerView.Adapter<FamilyDeviceAdapter.FamilyDeviceViewHolder> {

    /**
     * Held by reference, not copied, and may be replaced by null, which getItemCount treats as an
     * empty list.
     */
    private List<DeviceInRoomBean> deviceInRoomBeanList = new ArrayList<>();


    private SwipeMenuRecyclerView mMenuRecyclerView;
    /**
     * Starts true, so drag handles are shown until setEdit(false) is called.
     */
    private boolean isEdit = true;

    public FamilyDeviceAdapter(SwipeMenuRecyclerView swipeMenuRecyclerView) {
        mMenuRecyclerView = swipeMenuRecyclerView;
    }

    public void setDeviceInRoomBeanList(List<DeviceInRoomBean> deviceInRoomBeanList) {
        this.deviceInRoomBeanList = deviceInRoomBeanList;
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FamilyDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View bindView = LayoutInflater.from(parent.getContext()).inflate(R.layout.family_recycle_item_device, parent, false);
        return new FamilyDeviceViewHolder(bindView);
    }

    @Override
    public void onBindViewHolder(@NonNull FamilyDeviceViewHolder holder, int position) {
        DeviceInRoomBean deviceInRoomBean = deviceInRoomBeanList.get(position);

        // A missing or empty icon URL falls back to the bundled default drawable, so a recycled
        // row never keeps a previous device's image.
        if (!TextUtils.isEmpty(deviceInRoomBean.getIconUrl())) {
            holder.simpleDraweeView.setImageURI(Uri.parse(deviceInRoomBean.getIconUrl()));
        } else {
            holder.simpleDraweeView.setImageResource(R.drawable.family_mist_icon_qt);
        }
        // An empty name clears the text, so a recycled row shows no previous device's name.
        if (!TextUtils.isEmpty(deviceInRoomBean.getName())) {
            holder.tvDeviceName.setText(deviceInRoomBean.getName());
        } else {
            holder.tvDeviceName.setText("");
        }

        holder.ivTouch.setVisibility(isEdit ? View.VISIBLE : View.GONE);

        if (TextUtils.isEmpty(deviceInRoomBean.getRoomName())) {
            holder.tvDeviceRoom.setVisibility(View.GONE);
        } else {
            // Visibility is set back to VISIBLE because a recycled row may have been hidden by the
            // empty-room branch.
            holder.tvDeviceRoom.setText(deviceInRoomBean.getRoomName());
            holder.tvDeviceRoom.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return deviceInRoomBeanList == null ? 0 : deviceInRoomBeanList.size();
    }

    class FamilyDeviceViewHolder extends RecyclerView.ViewHolder implements View.OnTouchListener {

        private SimpleDraweeView simpleDraweeView;
        private TextView tvDeviceName, tvDeviceRoom;

        private ImageView ivTouch;


        public FamilyDeviceViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = itemView.findViewById(R.id.ivDevice);
            tvDeviceName = itemView.findViewById(R.id.tvDeviceName);
            tvDeviceRoom = itemView.findViewById(R.id.tvDeviceRoom);
            ivTouch = itemView.findViewById(R.id.ivTouch);
            ivTouch.setOnTouchListener(this);
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN is checked, so a drag starts as soon as the handle is pressed;
            // returning false leaves the event to any other handlers.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(isEdit) {
                    mMenuRecyclerView.startDrag(this);
                }
            }
            return false;
        }

    }

}
