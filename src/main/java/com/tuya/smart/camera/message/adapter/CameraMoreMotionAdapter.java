/*
 * Lists camera event messages, each showing an icon chosen by message code, a formatted time, the
 * message text and, when a picture is attached, a snapshot loaded through Fresco with a video
 * marker if videos are attached too. The adapter keeps its own list, replaced by updateData or
 * extended by addData. Every row and snapshot shares one click listener, which reads the bound
 * bean back from the view's tag and routes snapshot taps to onMediaClick and other taps to
 * onClick. In delete-selection mode a checkbox shows each bean's isDelete flag.
 */
package com.tuya.smart.camera.message.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;
import com.tuya.smart.camera.message.MessageConstant;
import com.tuya.smart.camera.message.bean.CameraMessageBean;

import java.util.ArrayList;
import java.util.List;

public class CameraMoreMotionAdapter extends RecyclerView.Adapter<CameraMoreMotionAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    /**
     * Item count before an append, used as the start position for the insertion notice.
     */
    private int lastIndex;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The setter does not notify, so a new mode shows only after the caller refreshes the list.
     */
    private boolean isSelectToDelete;

    public void setSelectToDelete(boolean selectToDelete) {
        isSelectToDelete = selectToDelete;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvStartTime;
        private TextView mTvEventModel;
        private SimpleDraweeView mSnapshot;
        private ImageView mOvalImage;
        private LinearLayout videoBg;
        private ImageView mDelSelect;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvStartTime = (TextView) itemView.findViewById(R.id.tv_time_range_start_time);
            mTvEventModel = (TextView) itemView.findViewById(R.id.tv_time_range_event_model);
            mSnapshot = (SimpleDraweeView) itemView.findViewById(R.id.iv_time_range_snapshot);
            mOvalImage = (ImageView) itemView.findViewById(R.id.rv_iv_oval);
            videoBg = (LinearLayout) itemView.findViewById(R.id.camera_message_video_bg);
            mDelSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        }


        public void update(CameraMessageBean messageBean, boolean isSelectToDelete) {
            // The checkbox is shown only in delete mode, and its selected state mirrors the bean's
            // isDelete flag.
            if (isSelectToDelete) {
                mDelSelect.setVisibility(View.VISIBLE);
                mDelSelect.setSelected(messageBean.isDelete());
            } else {
                mDelSelect.setVisibility(View.GONE);
            }
            // Codes are compared constant-first, so a null or unknown code falls through to the
            // motion icon; linger and passby share one icon.
            if (MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_CONNECTED.equals(messageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_connect);
            } else if (MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_REFUSE.equals(messageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_refuse);
            } else if (MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_LEAVE.equals(messageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_leave);
            } else if (MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_DOORBELL.equals(messageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_doorbell);
            } else if (MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_LINGER.equals(messageBean.getMsgCode()) || MessageConstant.CameraMessageType.CAMERA_MESSAGE_TYPE_PASSBY.equals(messageBean.getMsgCode())) {
                mOvalImage.setImageResource(R.drawable.camera_message_linger);
            } else {
                mOvalImage.setImageResource(R.drawable.camera_message_motion);
            }
            long logTime = messageBean.getTime();
            // getTime is multiplied by 1000 before formatting, so it is treated as seconds, e.g.
            // 1,700 becomes 1,700,000.
            mTvStartTime.setText(CameraUtils.parseDateMinuteToString(logTime * 1000));
            mTvEventModel.setText(messageBean.getMsgTypeContent());
            // The snapshot shows only when attachPics is non-null, and the video marker needs both
            // a snapshot and at least one video.
            if (messageBean.getAttachPics() != null) {
                mSnapshot.setVisibility(View.VISIBLE);
                Uri uri = null;
                try {
                    // If parsing throws, the URI stays null and the controller is still built with
                    // it.
                    uri = Uri.parse(messageBean.getAttachPics());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(uri).build();
                mSnapshot.setController(controller);
                if (messageBean.getAttachVideos() != null && messageBean.getAttachVideos().length > 0) {
                    videoBg.setVisibility(View.VISIBLE);
                } else {
                    videoBg.setVisibility(View.GONE);
                }
            } else {
                mSnapshot.setVisibility(View.GONE);
                videoBg.setVisibility(View.GONE);
            }
            // The bean is stored as a tag on both the row and the snapshot, and the listeners are
            // reattached on each bind because holders are recycled across positions.
            this.itemView.setTag(messageBean);
            mSnapshot.setOnClickListener(mOnClickListener);
            mSnapshot.setTag(messageBean);
            this.itemView.setOnClickListener(mOnClickListener);
        }
    }

    /**
     * Owned by the adapter; the data methods copy into it rather than keeping the caller's list.
     */
    private List<CameraMessageBean> mMotionMessageList = new ArrayList<>();


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Routing is by view id: snapshot taps open the media, any other tap goes to the row
            // handler.
            if (R.id.iv_time_range_snapshot == v.getId()) {
                mOnItemClickListener.onMediaClick((CameraMessageBean) v.getTag());
            } else {
                mOnItemClickListener.onClick((CameraMessageBean) v.getTag());
            }
        }
    };


    public interface OnItemClickListener {
        void onClick(CameraMessageBean messageBean);

        void onMediaClick(CameraMessageBean messageBean);
    }

    public CameraMoreMotionAdapter(Context context, OnItemClickListener onItemClickListener) {
        this.mInflater = LayoutInflater.from(context);
        synchronized (this) {
            this.mOnItemClickListener = onItemClickListener;
        }

    }

    public void updateData(List<CameraMessageBean> motionMessageList) {
        // A null list is ignored and the old contents stay; otherwise the contents are replaced
        // and fully redrawn.
        if (motionMessageList != null) {
            mMotionMessageList.clear();
            mMotionMessageList.addAll(motionMessageList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<CameraMessageBean> dataList) {
        if (dataList != null) {
            // With existing rows, new rows are appended and only that range is announced, e.g. 20
            // rows plus 10 new ones are inserted at 20 to 29; an empty adapter gets a full refresh
            // instead.
            if (getItemCount() > 0) {
                lastIndex = getItemCount();
                mMotionMessageList.addAll(dataList);
                notifyItemRangeInserted(lastIndex, dataList.size());
            } else {
                mMotionMessageList.addAll(dataList);
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.camera_newui_more_motion_recycle_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Binding passes the current delete mode, so a mode change applies as rows are rebound.
        holder.update(mMotionMessageList.get(position), isSelectToDelete);
    }

    @Override
    public int getItemCount() {
        return mMotionMessageList.size();
    }
}
