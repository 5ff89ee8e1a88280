/*
 * Shows the full history of face detection records as rows grouped by day. Each row has the
 * captured face image, the person's name, and a line combining the time of day with the device
 * name. A row whose date matches the row above hides its date header and shows a divider instead,
 * so records from one day that sit next to each other read as one dated section. Edit mode, set
 * through setEditState, adds a selection icon backed by each bean's select flag. Clicks flip that
 * flag and are forwarded to the ClickDelegate with the edit flag.
 */
package com.tuya.smart.camera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.bean.FaceRecordAllBean;
import com.tuya.smart.camera.camerasdk.util.CameraUtils;

import java.util.List;

public class FaceRecognitionRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FaceRecordAllBean> faceAllRecordList;
    private ClickDelegate clickDelegate;
    private boolean editState;


    public FaceRecognitionRecycleAdapter(Context context, List<FaceRecordAllBean> faceList) {
        this.mContext = context;
        this.faceAllRecordList = faceList;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.camera_activity_face_detect_record_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final FaceRecordAllBean faceRecordAllBean = faceAllRecordList.get(position);

        Uri uri;
        // A failed parse leaves uri null. A controller is still built and set, so it replaces
        // whatever controller the recycled view held from an earlier row.
        try {
            uri = Uri.parse(faceRecordAllBean.getPath());
        } catch (Exception e) {
            uri = null;
            e.printStackTrace();
        }

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .build();

        ((ItemViewHolder) holder).simpleDraweeView.setController(controller);
        ((ItemViewHolder) holder).nameTxt.setText(TextUtils.isEmpty(faceRecordAllBean.getName()) ? mContext.getResources().getString(R.string.ipc_ai_fr_list_person_unnamed) : faceRecordAllBean.getName());


        // createTime is in seconds and is scaled to milliseconds. It is then formatted twice: once
        // as a date string used for grouping and the header text, and once as a time of day used
        // in the description.
        long time = faceRecordAllBean.getCreateTime() * 1000L;
        String dateTime = CameraUtils.parseDateToString(time);
        String hourTime = CameraUtils.timeFormat(time);

        ((ItemViewHolder) holder).describeTxt.setText(String.format(mContext.getResources().getString(R.string.ipc_ai_fr_record_list_action), hourTime, faceRecordAllBean.getDevName()));

        // Row 0 always shows a date header, and later rows compare their date with the row above.
        // For example, if rows 0 and 1 fall on the same day, row 0 gets the header and row 1 gets
        // a divider, and a row 2 on the next day gets a new header.
        if (position > 0) {
            String preDateTime = CameraUtils.parseDateToString(faceAllRecordList.get(position - 1).getCreateTime() * 1000L);
            if (dateTime.equals(preDateTime)) {
                ((ItemViewHolder) holder).titleTxt.setVisibility(View.GONE);
                ((ItemViewHolder) holder).divide.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).titleTxt.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder).titleTxt.setText(dateTime);
                ((ItemViewHolder) holder).divide.setVisibility(View.GONE);
            }
        } else {
            ((ItemViewHolder) holder).titleTxt.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).titleTxt.setText(dateTime);
            ((ItemViewHolder) holder).divide.setVisibility(View.GONE);
        }

        // Visible only in edit mode, and its selected state is synced from the bean only then.
        final ImageView selectIv = ((ItemViewHolder) holder).delSelect;
        selectIv.setVisibility(editState ? View.VISIBLE : View.GONE);
        if (editState) {
            selectIv.setSelected(faceRecordAllBean.isSelect());
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Uses the bean captured at bind time, so the toggle lands on the object in the
                // shared list.
                if (editState) {
                    boolean isSelect = faceRecordAllBean.isSelect();
                    faceRecordAllBean.setSelect(!isSelect);
                    selectIv.setSelected(!isSelect);
                }

                if (clickDelegate != null) {
                    clickDelegate.clickItem(editState, faceRecordAllBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return faceAllRecordList == null ? 0 : faceAllRecordList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleTxt;
        SimpleDraweeView simpleDraweeView;
        TextView nameTxt;
        TextView describeTxt;
        ImageView rightArrow;
        ImageView delSelect;
        View divide;

        ItemViewHolder(View view) {
            super(view);
            titleTxt = view.findViewById(R.id.date_txt);
            simpleDraweeView = view.findViewById(R.id.face_recognition_record_img);
            nameTxt = view.findViewById(R.id.face_recognition_record_name_txt);
            describeTxt = view.findViewById(R.id.face_recognition_record_describe_txt);
            rightArrow = view.findViewById(R.id.right_arrow);
            delSelect = view.findViewById(R.id.select_img);
            divide = view.findViewById(R.id.divide);
        }
    }


    /**
     * Applies to rows at their next bind, while clicks read the field immediately.
     */
    public void setEditState(boolean editState) {
        this.editState = editState;

    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    public interface ClickDelegate {
        void clickItem(boolean isEditState, FaceRecordAllBean faceRecordAllBean);
    }


}
