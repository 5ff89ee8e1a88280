/*
 * Renders one device or group entry as a compact card for a two-column home list. The card has an
 * icon, name, room, sensor readout, an optional switch and an icon that opens the function list.
 * The flow is the same as for the other delegates: isForViewType, then onCreateViewHolder once per
 * view, then update on every bind, which re-applies every view from the bound item. Clicks reach
 * presenter through one shared listener that reads the bound item back from the view tag.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;

import java.util.List;

import unnamed.AppContextProvider;
import unnamed.BaseHomeDelegate;
import unnamed.HomeUIItemBuilder;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class NaMultiStyleDevDelegate extends BaseHomeDelegate {

    /**
     * Every branch checks presenter for null before forwarding. The function icon sends the item's
     * device UI bean list rather than the item itself.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HomeItemUIBean itemUIBean = (HomeItemUIBean) v.getTag();
            if (v.getId() == R.id.cv_multi_item) {
                if (presenter != null)
                    presenter.onDevItemClick(itemUIBean);
            } else if (v.getId() == R.id.iv_func_icon) {
                if (presenter != null)
                    presenter.onDevFuncListClick(itemUIBean.getDeviceUiBeanList());
            } else if (v.getId() == R.id.iv_dev_switch) {
                if (presenter != null)
                    presenter.onDevSwitchClick(itemUIBean);
            }
        }
    };

    public NaMultiStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> data, int position) {
        return isDevItem(data, position);
    }

    protected boolean isDevItem(@NonNull List<IHomeUIItem> data, int position) {
        // Accepts any HomeItemUIBean position.
        return data.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_mult, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder. Their target item changes only through
        // tagUpdate.
        ViewUtils.setClick(viewHolder.mIvSwitch, itemClickListener);
        ViewUtils.setClick(viewHolder.mIvFuncShow, itemClickListener);
        ViewUtils.setClick(viewHolder.mCVItem, itemClickListener);
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindDevItem(data, position, holder, payloads);
    }

    protected void bindDevItem(@NonNull List<IHomeUIItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        // The cast relies on isForViewType. Payloads are ignored, so every bind runs a full
        // update.
        ViewHolder h = (ViewHolder) holder;
        h.update((HomeItemUIBean) data.get(position));
    }

    /**
     * itemWidth and itemPadding are computed once per holder from the screen width and then reused
     * on every bind.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvDevName;
        private TextView mTvDevRoom;
        private ImageView mIvDevIcon;
        private ImageView mIvFuncShow;
        private ImageView mIvSwitch;
        private SensorStatusView mSensorStatus;
        private ConstraintLayout mClItem;
        private AnimCardView mCVItem;
        private int itemWidth;
        private int itemPadding;

        private ViewHolder(View itemView) {
            super(itemView);
            mTvDevName = itemView.findViewById(R.id.tv_dev_name);
            mTvDevRoom = itemView.findViewById(R.id.tv_dev_room);
            mIvDevIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvFuncShow = itemView.findViewById(R.id.iv_func_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mClItem = itemView.findViewById(R.id.cl_item);
            mCVItem = itemView.findViewById(R.id.cv_multi_item);
            Resources resources = AppContextProvider.getContext().getResources();
            // This is the width of one of two columns after dp_30 and dp_4 are removed. For
            // example, a 1080 px screen with dp_30 = 90 and dp_4 = 12 gives (1080 - 90 - 12) / 2 =
            // 489 px.
            itemWidth = (ScreenUtils.getScreenWidth(AppContextProvider.getContext()) - resources.getDimensionPixelOffset(R.dimen.dp_30) - resources.getDimensionPixelOffset(R.dimen.dp_4)) / 2;
            itemPadding = resources.getDimensionPixelOffset(R.dimen.dp_28);
        }

        private void normalInfoUpdate(HomeItemUIBean itemUIBean) {
            // Only a null URL uses the bundled icon. Any other string is parsed into a Uri.
            if (itemUIBean.getIconUrl() == null) {
                mIvDevIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            } else {
                Uri uri = Uri.parse(itemUIBean.getIconUrl());
                mIvDevIcon.setImageURI(uri);
            }
            mTvDevName.setText(itemUIBean.getTitle());
            // A null or empty room hides the label, and it is shown again otherwise, because
            // holders are recycled.
            if (TextUtils.isEmpty(itemUIBean.getRoomBelong())) {
                ViewUtils.hide(mTvDevRoom);
            } else {
                ViewUtils.show(mTvDevRoom);
                mTvDevRoom.setText(itemUIBean.getRoomBelong());
            }
            // Caps the name so it fits inside the column. With the numbers above and dp_28 = 84,
            // the cap is 489 - 84 = 405 px.
            mTvDevName.setMaxWidth(itemWidth - itemPadding);
            // The else branch clears a group badge left over from a previous item.
            if (itemUIBean.isGroup()) {
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.homepage_white_item_group, 0);
            } else {
                mTvDevName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            mSensorStatus.setSensorData(itemUIBean.getMonitorUIBean(), itemUIBean.getSensorUIBeanList(), itemUIBean.getSwitchStatus(), itemUIBean.isOnline());
        }

        /**
         * Used for online items and for every group. Unlike the wide card, sub-items appear here
         * only as the function icon, with no inline grid.
         */
        private void onlineUpdate(HomeItemUIBean itemUIBean) {
            mCVItem.setAlpha(1f);
            mClItem.setBackgroundResource(0);
            if (itemUIBean.hasSubItems()) {
                ViewUtils.show(mIvFuncShow);
            } else {
                ViewUtils.hide(mIvFuncShow);
            }
            if (HomeUIItemBuilder.hasSwitchWithoutMonitor(itemUIBean)) {
                ViewUtils.show(mIvSwitch);
                // A switch status of exactly 1 picks the on icon; any other value shows off.
                mIvSwitch.setImageResource(itemUIBean.getSwitchStatus() == 1 ? R.drawable.homepage_classic_multi_item_on : R.drawable.homepage_classic_multi_item_off);
            } else {
                ViewUtils.hide(mIvSwitch);
            }
        }

        /**
         * Dims the card and hides both controls. The card itself stays clickable.
         */
        private void offlineUpdate() {
            mCVItem.setAlpha(0.5f);
            mClItem.setBackgroundResource(R.drawable.homepage_classic_item_offline);
            ViewUtils.hide(mIvSwitch);
            ViewUtils.hide(mIvFuncShow);
        }

        private void tagUpdate(HomeItemUIBean itemUIBean) {
            mCVItem.setTag(itemUIBean);
            mIvSwitch.setTag(itemUIBean);
            mIvFuncShow.setTag(itemUIBean);
        }

        /**
         * Tags are set first. Groups always take the online path, even when isOnline is false.
         */
        private void update(HomeItemUIBean itemUIBean) {
            tagUpdate(itemUIBean);
            normalInfoUpdate(itemUIBean);
            if (!itemUIBean.isOnline() && !itemUIBean.isGroup()) {
                offlineUpdate();
            } else {
                onlineUpdate(itemUIBean);
            }
            // The name's top padding is dp_8 when the function icon or the room label is visible,
            // and dp_18 when neither is. This check must stay after normalInfoUpdate and the
            // online/offline step, because those set the visibilities it reads.
            if (mIvFuncShow.getVisibility() == View.VISIBLE || mTvDevRoom.getVisibility() == View.VISIBLE) {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_8), 0, 0);
            } else {
                mTvDevName.setPadding(0, mTvDevName.getResources().getDimensionPixelOffset(R.dimen.dp_18), 0, 0);
            }
        }
    }
}
