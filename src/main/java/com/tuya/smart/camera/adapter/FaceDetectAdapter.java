/*
 * Binds a list of FaceDetectItem faces to rows showing an avatar and a name, and lets the user
 * mark rows for merging or deletion. The adapter-wide STATUS given at construction picks the mode.
 * CHOSE_PERSON hides every marker, while MERGE_SELECT and DELETE_SELECT toggle each item's own
 * FaceDetectItem status between UNDERMINED and the matching selected value. onBindViewHolder sets
 * the marker icons from the item's status, and the row click listener flips that status, updates
 * the icons in place, then reports the item to the optional ClickDelegate. Selection lives in the
 * items themselves, so the caller reads it back from the same list it passed in.
 */
package com.tuya.smart.camera.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;

import java.util.List;

public class FaceDetectAdapter extends RecyclerView.Adapter<FaceDetectAdapter.FaceViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, and click handling changes the items'
     * status in place.
     */
    private List<FaceDetectItem> list;
    private Context context;
    private ClickDelegate clickDelegate;
    /**
     * Fixed for the adapter's lifetime because the class has no setter, so switching modes means
     * building a new adapter.
     */
    private STATUS status;

    public FaceDetectAdapter(Context context, List<FaceDetectItem> list, STATUS status) {
        this.list = list;
        this.context = context;
        this.status = status;
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    /**
     * Called after any status toggle, so the item handed over already carries its new status.
     */
    public interface ClickDelegate {
        void clickItem(FaceDetectItem item);
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_recycle_item_face, parent, false);
        return new FaceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FaceViewHolder holder, final int position) {
        final FaceDetectItem faceDetectItem = list.get(position);
        String name = faceDetectItem.getName();
        // A null or empty name falls back to the localized string for an unnamed person.
        if (name == null || "".equals(name)) {
            holder.tvFaceName.setText(R.string.ipc_ai_fr_list_person_unnamed);
        } else {
            holder.tvFaceName.setText(faceDetectItem.getName());
        }

        Uri img;

        // Any exception while parsing the avatar string leaves img null, so the row is still bound
        // rather than the bind failing.
        try {
            img = Uri.parse(faceDetectItem.getAver());
        } catch (Exception e) {
            img = null;
            e.printStackTrace();
        }

        holder.ivFaceAver.setImageURI(img);

        // Views are recycled, so each bind resets all three markers. In MERGE_SELECT an UNDERMINED
        // item shows the unselected marker and a MERGE_SELECTED item shows the merge marker.
        // DELETE_SELECT mirrors this using DELETED_SELECTED.
        switch (status) {
            case CHOSE_PERSON:
                holder.ivUnSelected.setVisibility(View.GONE);
                holder.ivMergeSelected.setVisibility(View.GONE);
                holder.ivDeleteSelected.setVisibility(View.GONE);
                break;
            case MERGE_SELECT:
                if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.UNDERMINED) {
                    holder.ivDeleteSelected.setVisibility(View.GONE);
                    holder.ivMergeSelected.setVisibility(View.GONE);
                    holder.ivUnSelected.setVisibility(View.VISIBLE);
                } else if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.MERGE_SELECTED) {
                    holder.ivUnSelected.setVisibility(View.GONE);
                    holder.ivDeleteSelected.setVisibility(View.GONE);
                    holder.ivMergeSelected.setVisibility(View.VISIBLE);
                }
                break;
            case DELETE_SELECT:
                if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.UNDERMINED) {
                    holder.ivDeleteSelected.setVisibility(View.GONE);
                    holder.ivMergeSelected.setVisibility(View.GONE);
                    holder.ivUnSelected.setVisibility(View.VISIBLE);
                } else if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.DELETED_SELECTED) {
                    holder.ivUnSelected.setVisibility(View.GONE);
                    holder.ivMergeSelected.setVisibility(View.GONE);
                    holder.ivDeleteSelected.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Toggles the item between UNDERMINED and the mode's selected status. For example,
                // in DELETE_SELECT a first click on an UNDERMINED item makes it DELETED_SELECTED
                // and shows the delete marker, and a second click turns it back. In CHOSE_PERSON
                // no status changes and only the delegate is called.
                switch (status) {
                    case MERGE_SELECT:
                        if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.UNDERMINED) {
                            faceDetectItem.setStatus(FaceDetectItem.STATUS.MERGE_SELECTED);
                            holder.ivUnSelected.setVisibility(View.GONE);
                            holder.ivDeleteSelected.setVisibility(View.GONE);
                            holder.ivMergeSelected.setVisibility(View.VISIBLE);
                        } else if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.MERGE_SELECTED) {
                            faceDetectItem.setStatus(FaceDetectItem.STATUS.UNDERMINED);
                            holder.ivDeleteSelected.setVisibility(View.GONE);
                            holder.ivMergeSelected.setVisibility(View.GONE);
                            holder.ivUnSelected.setVisibility(View.VISIBLE);
                        }
                        break;
                    case DELETE_SELECT:
                        if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.UNDERMINED) {
                            faceDetectItem.setStatus(FaceDetectItem.STATUS.DELETED_SELECTED);
                            holder.ivUnSelected.setVisibility(View.GONE);
                            holder.ivMergeSelected.setVisibility(View.GONE);
                            holder.ivDeleteSelected.setVisibility(View.VISIBLE);

                        } else if (faceDetectItem.getStatus() == FaceDetectItem.STATUS.DELETED_SELECTED) {
                            faceDetectItem.setStatus(FaceDetectItem.STATUS.UNDERMINED);
                            holder.ivDeleteSelected.setVisibility(View.GONE);
                            holder.ivMergeSelected.setVisibility(View.GONE);
                            holder.ivUnSelected.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                if (clickDelegate != null) {
                    // position is the value captured when this row was bound.
                    clickDelegate.clickItem(list.get(position));
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps direct references to the row's child views so that each bind skips the findViewById
     * lookups.
     */
    public static class FaceViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView ivFaceAver;
        public ImageView ivDeleteSelected;
        public ImageView ivMergeSelected;
        public ImageView ivUnSelected;
        public TextView tvFaceName;
        public View itemView;

        public FaceViewHolder(View itemView) {
            super(itemView);
            this.ivFaceAver = itemView.findViewById(R.id.iv_face_item_aver);
            this.ivDeleteSelected = itemView.findViewById(R.id.iv_face_item_delete_selected);
            this.ivMergeSelected = itemView.findViewById(R.id.iv_face_item_merge_selected);
            this.ivUnSelected = itemView.findViewById(R.id.iv_face_item_undetermined);
            this.tvFaceName = itemView.findViewById(R.id.tv_face_item);
            this.itemView = itemView;
        }
    }

    /**
     * The adapter's modes; the bind and click switches above define how each mode affects the
     * markers.
     */
    public enum STATUS {
        CHOSE_PERSON,
        DELETE_SELECT,
        MERGE_SELECT
    }

}
