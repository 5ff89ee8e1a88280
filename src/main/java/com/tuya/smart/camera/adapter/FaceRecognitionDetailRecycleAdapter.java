/*
 * Lists the FaceRecordBean detection records for one face, each row showing the detection time and
 * the device name, with an optional edit mode for picking records. Once setEditState enables edit
 * mode, rebound rows show a selection icon that reflects each bean's select flag, and a click
 * toggles both the flag and the icon. Every click, in or out of edit mode, goes to the
 * ClickDelegate together with the current edit flag.
 */
package com.tuya.smart.camera.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;

import java.util.List;

public class FaceRecognitionDetailRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private ClickDelegate clickDelegate;
    private boolean editState;
    private List<FaceRecordBean> faceRecordList;

    public FaceRecognitionDetailRecycleAdapter(Context context, List<FaceRecordBean> list) {
        this.mContext = context;
        faceRecordList = list;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_activity_face_detail_record_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // createTime is in seconds. Multiplying by 1000L widens it to long before scaling, so 90
        // becomes 90000 ms without int overflow.
        int createTime = faceRecordList.get(position).getCreateTime();

        ((ItemViewHolder) holder).timeTxt.setText(CameraUtils.parseDateMinuteToString(1000L * createTime));

        String detectAddress = faceRecordList.get(position).getDevName();


        ((ItemViewHolder) holder).addressTxt.setText(detectAddress);

        final ImageView selectIv = ((ItemViewHolder) holder).delSelect;
        // The selection icon is hidden outside edit mode, and its selected state is only refreshed
        // inside edit mode.
        selectIv.setVisibility(editState ? View.VISIBLE : View.GONE);
        if (editState) {
            selectIv.setSelected(faceRecordList.get(position).isSelect());
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle is stored on the bean itself, so the caller finds the chosen records
                // by checking isSelect across the list.
                if (editState) {
                    boolean isSelect = faceRecordList.get(position).isSelect();
                    faceRecordList.get(position).setSelect(!isSelect);
                    selectIv.setSelected(!isSelect);
                }
                if (clickDelegate != null) {
                    clickDelegate.clickItem(editState, faceRecordList.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return faceRecordList == null ? 0 : faceRecordList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView timeTxt;
        TextView addressTxt;
        ImageView rightArrow;
        ImageView delSelect;


        ItemViewHolder(View view) {
            super(view);
            timeTxt = view.findViewById(R.id.face_recognition_record_time_txt);
            addressTxt = view.findViewById(R.id.face_recognition_record_address_txt);
            rightArrow = view.findViewById(R.id.right_arrow);
            delSelect = view.findViewById(R.id.select_img);
        }
    }


    /**
     * Rows already on screen keep their old icon visibility until they are rebound. The click
     * handler reads this field at click time, so clicks follow the new state at once.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;

    }


    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }


    public interface ClickDelegate {
        void clickItem(boolean isEditState, FaceRecordBean faceRecordBean);
    }
}
