/*
 * Renders one device or group entry of the home list as a wide card. The card shows an icon, name,
 * room, a sensor readout, an optional on/off switch and an expandable grid of function buttons.
 * The list machinery calls isForViewType, then onCreateViewHolder once per card view, then
 * onBindViewHolder on every bind. The holder's update re-applies every view from the bound
 * HomeItemUIBean, so a recycled card keeps nothing from its previous item. Taps on the card, the
 * function label and the switch go through one shared listener to presenter, and taps on grid
 * buttons reach presenter through the flow adapter's callback.
 */
package com.tuya.smart.homepage.view.classic.adapter.delegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.homepage.view.base.adapter.BaseFuncFlowAdapter;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.SensorStatusView;
import com.tuya.smart.uispecs.component.AnimCardView;
import com.tuya.smart.uispecs.component.FlowLayout;

import java.util.List;

import unnamed.AppContextProvider;
import unnamed.BaseHomeDelegate;
import unnamed.HomeUIItemBuilder;
import unnamed.ScreenUtils;
import unnamed.ViewUtils;

public class NaFewStyleDevDelegate extends BaseHomeDelegate {

    /**
     * Pixel sizes read once, when the class loads, from the application context.
     * resetWidthWithComposeLayout uses dp10Offset as the right padding when the text block ends
     * beside the switch or the sensor readout, and dp20Offset when it reaches the parent's edge.
     */
    private static final int dp20Offset = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_20);
    private static final int dp10Offset = AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);

    /**
     * One listener serves every holder of this delegate. The item comes from the view tag written
     * by tagUpdate on each bind, not from an adapter position, so it matches what the card
     * currently shows.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            HomeItemUIBean tag = (HomeItemUIBean) v.getTag();
            // These ids are the three views that onCreateViewHolder wires to this listener.
            if (v.getId() == R.id.cv_dev_item) {
                presenter.onDevItemClick(tag);
            } else if (v.getId() == R.id.tv_dev_func) {
                presenter.onDevFuncClick(tag);
            } else if (v.getId() == R.id.iv_dev_switch) {
                presenter.onDevSwitchClick(tag);
            }
        }
    };

    public NaFewStyleDevDelegate(LayoutInflater inflater, Context context) {
        super(inflater, context);
    }

    @Override
    protected boolean isForViewType(@NonNull List<IHomeUIItem> data, int position) {
        return isDevItem(data, position);
    }

    /**
     * Accepts any position that holds a HomeItemUIBean.
     */
    protected boolean isDevItem(@NonNull List<IHomeUIItem> data, int position) {
        return data.get(position) instanceof HomeItemUIBean;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.homepage_classic_item_dev_few_na, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, inflater);
        // Listeners are attached once when the holder is created rather than on each bind, so
        // rebinding never allocates new listeners.
        ViewUtils.setClick(viewHolder.mAnimDevItem, itemClickListener);
        ViewUtils.setClick(viewHolder.mIvSwitch, itemClickListener);
        ViewUtils.setClick(viewHolder.mTvFunc, itemClickListener);
        viewHolder.mBaseFuncFlowAdapter.setOnDpClickViewListener(new BaseFuncFlowAdapter.OnDpClickViewListener() {
            @Override
            public void onDpClick(ClientDpUiBean bean) {
                presenter.onDpItemClick(bean);
            }
        });
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull List<IHomeUIItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        bindDevItem(data, position, holder, payloads);
    }

    /**
     * The casts rely on isForViewType having accepted this position. Payloads are ignored, so a
     * partial update still runs a full update.
     */
    protected void bindDevItem(@NonNull List<IHomeUIItem> data, int position, @NonNull RecyclerView.ViewHolder holder, @NonNull List<Object> payloads) {
        ViewHolder h = (ViewHolder) holder;
        h.update((HomeItemUIBean) data.get(position));
    }

    @Override
    public void onRelease() {

    }

    /**
     * Caches the card's child views and owns a BaseFuncFlowAdapter that feeds the function-button
     * FlowLayout.
     */
    final static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvRoom;
        private SimpleDraweeView mIvIcon;
        private ImageView mIvSwitch;
        private SensorStatusView mSensorStatus;
        private LinearLayout mComposeLayout;
        private AnimCardView mAnimDevItem;
        private TextView mTvFunc;
        private BaseFuncFlowAdapter mBaseFuncFlowAdapter;
        private FlowLayout mFlFuncList;
        private ConstraintLayout mClItem;

        private ViewHolder(View itemView, LayoutInflater inflater) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_dev_name);
            mTvRoom = itemView.findViewById(R.id.tv_dev_room);
            mTvFunc = itemView.findViewById(R.id.tv_dev_func);
            mIvIcon = itemView.findViewById(R.id.iv_dev_icon);
            mIvSwitch = itemView.findViewById(R.id.iv_dev_switch);
            mSensorStatus = itemView.findViewById(R.id.sensor_dev_status);
            mComposeLayout = itemView.findViewById(R.id.ll_dev_compose);
            mAnimDevItem = itemView.findViewById(R.id.cv_dev_item);
            mClItem = itemView.findViewById(R.id.cl_item);
            mFlFuncList = itemView.findViewById(R.id.fl_dev_func);
            mBaseFuncFlowAdapter = new BaseFuncFlowAdapter(inflater);
            mFlFuncList.setAdapter(mBaseFuncFlowAdapter);
        }

        private void roomInfoUpdate(HomeItemUIBean itemUIBean) {
            // A null or empty room name hides the label. Otherwise the label is shown again,
            // because a recycled holder may have hidden it.
            if (TextUtils.isEmpty(itemUIBean.getRoomBelong())) {
                ViewUtils.hide(mTvRoom);
            } else {
                ViewUtils.show(mTvRoom);
                mTvRoom.setText(itemUIBean.getRoomBelong());
            }
        }

        private void normalInfoUpdate(HomeItemUIBean itemUIBean) {
            // Only null falls back to the bundled default icon. An empty string is still passed to
            // setImageURI.
            if (itemUIBean.getIconUrl() != null) {
                mIvIcon.setImageURI(itemUIBean.getIconUrl());
            } else {
                mIvIcon.setImageResource(R.drawable.homepage_dev_default_icon);
            }
            mTvName.setText(itemUIBean.getTitle());
            // A resource id of 0 means no drawable on that side, so non-group items clear a group
            // badge left over from an earlier bind.
            mTvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemUIBean.isGroup() ? R.drawable.homepage_white_item_group : 0, 0);
            mSensorStatus.setSensorData(itemUIBean.getMonitorUIBean(), itemUIBean.getSensorUIBeanList(), itemUIBean.getSwitchStatus(), itemUIBean.isOnline());
            // Visibility is checked after setSensorData has received this item's data. Example: a
            // 1080 px screen with dp_20 at 60 px gives a sensor width of (1080 - 60) / 4 = 255 px.
            if (mSensorStatus.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams mSensorLayoutParams = (ConstraintLayout.LayoutParams) mSensorStatus.getLayoutParams();
                mSensorLayoutParams.width = (ScreenUtils.getScreenWidth(mSensorStatus.getContext()) - mSensorStatus.getResources().getDimensionPixelOffset(R.dimen.dp_20)) / 4;
                mSensorStatus.setLayoutParams(mSensorLayoutParams);
            }
        }


        /**
         * Used for online items and for every group, even an offline one.
         */
        private void onlineUpdate(HomeItemUIBean itemUIBean) {
            mAnimDevItem.setAlpha(1f);
            mClItem.setBackgroundResource(0);
            // The label text is always device_functions_off. isShowAllSubItems alone decides
            // whether the grid is expanded and which arrow icon is shown.
            if (itemUIBean.hasSubItems()) {
                ViewUtils.show(mTvFunc);
                ViewUtils.show(mFlFuncList);
                mTvFunc.setText(R.string.device_functions_off);
                mBaseFuncFlowAdapter.setData(itemUIBean.getDeviceUiBeanList());
                // This overrides the show call above: a collapsed item hides the grid but keeps
                // the label visible as the toggle.
                mFlFuncList.setVisibility(itemUIBean.isShowAllSubItems() ? View.VISIBLE : View.GONE);
                mTvFunc.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemUIBean.isShowAllSubItems() ? R.drawable.homepage_classic_flew_item_quick_expand : R.drawable.homepage_classic_flew_item_quick_collapse, 0);
            } else {
                ViewUtils.hide(mFlFuncList);
                ViewUtils.hide(mTvFunc);
            }
            if (HomeUIItemBuilder.hasSwitchWithoutMonitor(itemUIBean)) {
                ViewUtils.show(mIvSwitch);
                // A switch status of exactly 1 shows the on icon; any other value shows the off
                // icon.
                mIvSwitch.setImageResource(itemUIBean.getSwitchStatus() == 1 ? R.drawable.homepage_classic_flew_item_on : R.drawable.homepage_classic_flew_item_off);
            } else {
                ViewUtils.hide(mIvSwitch);
            }
        }

        /**
         * Dims the card to half opacity and hides the grid, the function label and the switch. The
         * card itself keeps its click listener.
         */
        private void offlineUpdate() {
            mAnimDevItem.setAlpha(0.5f);
            mClItem.setBackgroundResource(R.drawable.homepage_classic_item_offline);
            ViewUtils.hide(mFlFuncList);
            ViewUtils.hide(mTvFunc);
            ViewUtils.hide(mIvSwitch);
        }

        private void tagUpdate(HomeItemUIBean itemUIBean) {
            mAnimDevItem.setTag(itemUIBean);
            mTvFunc.setTag(itemUIBean);
            mIvSwitch.setTag(itemUIBean);
        }

        /**
         * Tags are set first, so a click that arrives during the bind already sees this item.
         * resetWidthWithComposeLayout runs last because it reads the switch and sensor visibility
         * set by the earlier steps. Groups never take the offline path.
         */
        private void update(HomeItemUIBean itemUIBean) {
            tagUpdate(itemUIBean);
            roomInfoUpdate(itemUIBean);
            normalInfoUpdate(itemUIBean);
            if (!itemUIBean.isOnline() && !itemUIBean.isGroup()) {
                offlineUpdate();
            } else {
                onlineUpdate(itemUIBean);
            }
            resetWidthWithComposeLayout();
        }

        /**
         * Chooses one of three cases for the text block. If the switch is visible, the block
         * stretches up to the switch's left edge with dp10 right padding. If only the sensor
         * readout is visible, the block has no right anchor and a fixed width. Otherwise it
         * stretches to the parent's right edge with dp20 right padding.
         */
        private void resetWidthWithComposeLayout() {
            Context context = AppContextProvider.getContext();
            ConstraintLayout.LayoutParams mComLayoutParams = (ConstraintLayout.LayoutParams) mComposeLayout.getLayoutParams();
            int rightPadding;

            if (mIvSwitch.getVisibility() == View.VISIBLE) {
                rightPadding = dp10Offset;
                mComLayoutParams.rightToLeft = R.id.iv_dev_switch;
                // UNSET clears a constraint, so only one right-side anchor is active at a time on a
                // reused holder.
                mComLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                // In ConstraintLayout a width of 0 means the view fills the space between its
                // constraints.
                mComLayoutParams.width = 0;
            } else if (mSensorStatus.getVisibility() == View.VISIBLE) {
                rightPadding = dp10Offset;
                mComLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                mComLayoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                // The block takes half of the screen width minus dp_20, against the sensor's
                // quarter. For example, (1080 - 60) / 2 = 510 px.
                mComLayoutParams.width = (ScreenUtils.getScreenWidth(context) - context.getResources().getDimensionPixelOffset(R.dimen.dp_20)) / 2;
            } else {
                rightPadding = dp20Offset;
                mComLayoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                mComLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                mComLayoutParams.width = 0;
            }
            // Left padding is dp_10 in all three cases. Only the right padding varies.
            mComposeLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.dp_10), 0, rightPadding, 0);
            mComposeLayout.setLayoutParams(mComLayoutParams);
        }
    }
}
