/*
 * Binds a list of settings items to recycled rows: header items become a blank 12 dp spacer, and
 * the rest become inflated rows. bind first sets the texts, divider and disabled look, then hides
 * every control and clears the row click. Finally, by the item's class, it turns on at most one
 * control and wires it to OnItemOperateListener with the item's id. Switch state is written back
 * into the item, while check, slider and service changes are only reported.
 */
package com.tuya.smart.cmera.uiview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItem;
import unnamed.ButtonItem;
import unnamed.ButtonMessageItem;
import unnamed.ButtonUpdateItem;
import unnamed.CheckClickItem;
import unnamed.CheckItem;
import unnamed.GridListItem;
import unnamed.HeaderItem;
import unnamed.ScreenRegionBounds;
import unnamed.SeekBarItem;
import unnamed.SwitchItem;
import unnamed.TextItem;
import unnamed.TitleItem;

/**
 * The rows of a camera settings list. Each row shows its texts and the one control its kind has
 * (switch, check mark, button, slider or service buttons); what the user does on it goes to the
 * listener with the row's id.
 */
public class CameraSettingCommonRecycleAdapter extends RecyclerView.Adapter<CameraSettingCommonRecycleAdapter.RowHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    private final OnItemOperateListener mListener;
    private List<IDisplayableItem> mItems = new ArrayList<>();

    public CameraSettingCommonRecycleAdapter(Context context, OnItemOperateListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Copies the list, so later changes to the caller's list don't reach the adapter; it does not
     * notify RecyclerView, so the caller must. A null list throws in the ArrayList constructor.
     */
    public void setItems(List<IDisplayableItem> items) {
        mItems = new ArrayList<>(items);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof HeaderItem ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View space = new View(mContext);
            // The spacer has none of the row's child views, so its holder's fields are all null.
            space.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenRegionBounds.dpToPx(12)));
            return new RowHolder(space);
        }
        return new RowHolder(LayoutInflater.from(mContext).inflate(R.layout.camera_recycle_item_setting, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        IDisplayableItem item = mItems.get(position);
        // Only BaseItem instances get bound; any other item is left as created.
        if (item instanceof BaseItem) {
            holder.bind((BaseItem) item);
        }
    }

    class RowHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView subtitle;
        private TextView value;
        private Switch switchView;
        private ImageView check;
        private TextView button;
        private SeekBar seekBar;
        private LinearLayout grid;
        private View divider;

        RowHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.tv_setting_title);
            subtitle = (TextView) view.findViewById(R.id.tv_setting_subtitle);
            value = (TextView) view.findViewById(R.id.tv_setting_value);
            switchView = (Switch) view.findViewById(R.id.sw_setting);
            check = (ImageView) view.findViewById(R.id.iv_setting_check);
            button = (TextView) view.findViewById(R.id.tv_setting_button);
            seekBar = (SeekBar) view.findViewById(R.id.sb_setting);
            grid = (LinearLayout) view.findViewById(R.id.ll_setting_grid);
            divider = view.findViewById(R.id.v_setting_divider);
        }

        void bind(final BaseItem item) {
            final String id = item.getId();
            show(title, item.getTitle());
            show(subtitle, item.getSubtitle());
            // A ButtonMessageItem's value is kept out of the value text because it may become the
            // button's label below.
            show(value, item instanceof ButtonMessageItem ? null : item.getValue());
            // Level-1 titles are 18 sp, and every other row title is 15 sp.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item instanceof TitleItem && ((TitleItem) item).getLevel() == 1 ? 18 : 15);
            // FIRST and MIDDLE rows show the divider; any other row type hides it.
            divider.setVisibility(item.getType() == BaseItem.ItemType.FIRST || item.getType() == BaseItem.ItemType.MIDDLE
                    ? View.VISIBLE : View.GONE);
            itemView.setAlpha(item.isEnabled() ? 1f : 0.4f);
            // Holders are reused across items, so every control is hidden and the row click
            // removed before one is turned back on; without this, a row could keep a previous
            // item's switch or listener.
            switchView.setVisibility(View.GONE);
            check.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            seekBar.setVisibility(View.GONE);
            grid.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            itemView.setClickable(false);
            // Disabled rows, TitleItem rows and TextItem rows stop here with texts only and no
            // click handling.
            if (!item.isEnabled() || item instanceof TitleItem || item instanceof TextItem) {
                return;
            }
            if (item instanceof SwitchItem) {
                switchView.setVisibility(View.VISIBLE);
                // The old listener is dropped before setChecked; otherwise, setting the state of a
                // reused switch would report a change under the previous row's id.
                switchView.setOnCheckedChangeListener(null);
                switchView.setChecked(((SwitchItem) item).isChecked());
                switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        ((SwitchItem) item).setChecked(isChecked);
                        mListener.onSwitchChanged(id, isChecked);
                    }
                });
            } else if (item instanceof CheckItem) {
                final CheckItem checkItem = (CheckItem) item;
                // INVISIBLE rather than GONE keeps the check mark's space, so checked and
                // unchecked rows line up.
                check.setVisibility(checkItem.isChecked() ? View.VISIBLE : View.INVISIBLE);
                // A CheckClickItem whose action is CLICK reports onItemClick. Any other check row
                // reports onCheckChanged with the opposite of its current state and leaves the
                // item unchanged, so the listener has to update the item and rebind for the mark
                // to move.
                final boolean opens = item instanceof CheckClickItem && ((CheckClickItem) item).getAction() == CheckClickItem.Action.CLICK;
                // A plain CheckItem is always clickable; a CheckClickItem is clickable only when
                // isClickable says so.
                if (!(item instanceof CheckClickItem) || ((CheckClickItem) item).isClickable()) {
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (opens) {
                                mListener.onItemClick(id);
                            } else {
                                mListener.onCheckChanged(id, !checkItem.isChecked());
                            }
                        }
                    });
                }
            } else if (item instanceof ButtonItem || item instanceof ButtonMessageItem) {
                // Button label: a ButtonItem uses its title and hides the title text, a
                // ButtonUpdateItem uses the update string, and any other button row uses its
                // value.
                String word = item.getValue();
                if (item instanceof ButtonItem) {
                    show(title, null);
                    word = item.getTitle();
                } else if (item instanceof ButtonUpdateItem) {
                    word = mContext.getString(R.string.camera_setting_update);
                }
                // The cast is reached only for rows that are not ButtonItem; a ButtonMessageItem
                // whose action is not CLICK shows no button and is not clickable.
                if (item instanceof ButtonItem || ((ButtonMessageItem) item).getAction() == ButtonMessageItem.Action.CLICK) {
                    button.setVisibility(View.VISIBLE);
                    button.setText(word);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onItemClick(id);
                        }
                    });
                }
            } else if (item instanceof SeekBarItem) {
                seekBar.setVisibility(View.VISIBLE);
                // Progress is set before the new listener is attached, and every listener set here
                // ignores progress changes, so rebinding reports nothing.
                seekBar.setProgress(((SeekBarItem) item).getProgress());
                seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar bar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar bar) {
                        // Reports once when the user lets go of the thumb, not on every step of a
                        // drag.
                        mListener.onProgressChanged(id, bar.getProgress());
                    }
                });
            } else if (item instanceof GridListItem) {
                grid.setVisibility(View.VISIBLE);
                // Service buttons from a previous bind are removed before the current ones are
                // added.
                grid.removeAllViews();
                for (final ThirdControlBean bean : ((GridListItem) item).getThirdControls()) {
                    TextView service = (TextView) LayoutInflater.from(mContext).inflate(R.layout.camera_item_setting_service, grid, false);
                    service.setText(bean.getTitle());
                    service.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A service tap reports the service's own id, not the row's id.
                            mListener.onThirdSupportClick(bean.getId());
                        }
                    });
                    grid.addView(service);
                }
            } else {
                // ClickItem, UpdateItem
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onItemClick(id);
                    }
                });
            }
        }

        private void show(TextView view, String text) {
            // Null or empty text hides the view instead of leaving a blank line.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            view.setText(text);
        }
    }
}
