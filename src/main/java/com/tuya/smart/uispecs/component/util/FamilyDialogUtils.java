/*
 * Builds every dialog from one layout. show fills in the title, puts a body view into the content
 * frame and wires the two buttons: confirm closes only if its ConfirmCheck allows it, and cancel
 * always closes after running its Runnable. The public methods differ only in the body they give
 * show: a text message, an input field, or a ViewPager of setting pages. For the pager dialog,
 * buildPage creates each page from its bean and records the opening value in first. On confirm,
 * the beans with a non-null current object are collected by page index and passed to
 * ConfirmReturnListener.onConfirm.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.TextAdapter;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.InputDialogContent;
import unnamed.ListDialogContent;
import unnamed.PickerDialogContent;
import unnamed.SeekBarDialogContent;

/**
 * The app's dialogs: a title, a body, and cancel / confirm buttons.
 */
public class FamilyDialogUtils {

    /**
     * Told of each page's changes as they happen (changed: a value set; selected: a choice made
     * or a countdown started) and, on confirm, of every page whose value differs from its first.
     */
    public abstract static class ConfirmReturnListener implements IDialogListener {
        /**
         * Keys are page positions and values are the changed values of those pages only. An empty
         * map means no page changed.
         */
        public abstract void onConfirm(Map<Integer, Object> map);

        /**
         * Empty by default, so subclasses override only the hooks they need.
         */
        public void onItemChanged(int index, Object obj) {
        }

        public void onItemSelected(int index, Object obj) {
        }
    }

    public interface InputDialogListener {
        void onCancel();

        /** Returns whether the dialog may close. */
        boolean onConfirm(String editContent);
    }

    public interface ConfirmAndCancelListener {
        void onConfirmClick();

        void onCancelClick();
    }

    /**
     * Runs the confirm handler and says whether show should dismiss. Returning false keeps the
     * dialog open.
     */
    private interface ConfirmCheck {
        boolean canClose();
    }

    /**
     * One page per bean, in order; each bean's position becomes its page index and its first
     * value the value it opens with.
     */
    public static CustomDialog showViewPagerDialog(Context context, final List<ContentViewPagerBean> beans, final ConfirmReturnListener listener) {
        // All page views are built before the dialog exists, so every bean's position and first
        // are set before any user input.
        final List<View> pages = new ArrayList<>();
        for (int i = 0; i < beans.size(); i++) {
            pages.add(buildPage(context, beans.get(i), i, listener));
        }
        final ViewPager pager = new ViewPager(context);
        pager.setId(R.id.vp_content);
        // The limit equals the page count, so no page view is detached while the user switches
        // pages.
        pager.setOffscreenPageLimit(pages.size());
        // The height comes from a dimension resource because a ViewPager does not size itself to
        // the content of its pages.
        pager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.uispecs_dialog_pager_height)));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the prebuilt view rather than inflating a new one. The view itself is the
                // page key, which isViewFromObject compares by identity.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Button texts are null, so the layout's own labels stay. There is no cancel callback, so
        // cancelling drops the changes without telling the listener. The title starts as page 0's
        // title.
        final CustomDialog dialog = show(context, pageTitle(beans, 0), pager, null, null, () -> {
            Map<Integer, Object> map = new HashMap<>();
            for (ContentViewPagerBean bean : beans) {
                AbsContentTypeViewBean value = bean.getContentTypeViewBean();
                // Only beans with a non-null current object are sent. For example, if pages 0 and
                // 2 changed, the map is {0: value0, 2: value2}.
                if (value.getCurrentObject() != null) {
                    map.put(value.getPosition(), value.getCurrentObject());
                }
            }
            listener.onConfirm(map);
            // Always true, so the dialog closes after onConfirm returns.
            return true;
        }, null);
        // Added after show returns, because the title view exists only in the dialog's layout. The
        // title is reset on every page switch.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((TextView) dialog.findViewById(R.id.tv_title)).setText(pageTitle(beans, position));
            }
        });
        return dialog;
    }

    /**
     * With more than one page, the title gets a counter: title "Timer" at position 1 of 3 becomes
     * "Timer (2/3)". A single page shows just its title.
     */
    private static String pageTitle(List<ContentViewPagerBean> beans, int position) {
        return beans.size() > 1 ? beans.get(position).getTitle() + " (" + (position + 1) + "/" + beans.size() + ")"
                : beans.get(position).getTitle();
    }

    private static View buildPage(Context context, ContentViewPagerBean page, final int position, final ConfirmReturnListener listener) {
        AbsContentTypeViewBean bean = page.getContentTypeViewBean();
        // Overwrites any preset position with the list index, so the confirm map's keys always
        // equal page indexes.
        bean.setPosition(position);
        switch (page.getContentType()) {
            case TYPE_SEEKBAR:
                bean.setFirst(((ContentTypeSeekBarBean) bean).getCurrent());
                SeekBarDialogContent seekBar = new SeekBarDialogContent(context, (ContentTypeSeekBarBean) bean, listener);
                seekBar.showFloaterBriefly();
                // Passed null because no dialog exists yet when pages are built.
                return seekBar.getContentView(null);
            case TYPE_COUNT_DOWN:
                // An unset countdown time of -1 is recorded as a first value of 0.
                bean.setFirst(Math.max(0, ((ContentTypeCountDownBean) bean).getTime()));
                return new PickerDialogContent(context, bean, page.getContentType(), listener).getContentView(null);
            case TYPE_NUMBERPICKER:
                bean.setFirst(((ContentTypeNumberPickerBean) bean).getCurrent());
                return new PickerDialogContent(context, bean, page.getContentType(), listener).getContentView(null);
            default:
                final ContentTypeSingleChooseBean choose = (ContentTypeSingleChooseBean) bean;
                choose.setFirst(choose.getChooseItem());
                // A one-element array, so the lambda below can reach the adapter, which exists
                // only after the content view is built.
                final TextAdapter[] adapter = new TextAdapter[1];
                View view = new ListDialogContent(context, choose.getItems().toArray(new String[0]), o -> {
                    int index = (Integer) o;
                    choose.setChooseItem(index);
                    // Choosing the opening item again clears the current object, so the page drops
                    // out of the confirm map. For example, with first 1, tapping 3 stores 3 and
                    // tapping 1 stores null.
                    choose.setCurrentObject(index == choose.getFirst() ? null : index);
                    // The lambda only runs on taps, which happen after adapter[0] has been
                    // assigned below.
                    adapter[0].setChosen(index);
                    listener.onItemSelected(position, index);
                    return true;
                }).getContentView(null);
                // Expects the content view to hold a RecyclerView with id rv_text whose adapter is
                // a TextAdapter.
                adapter[0] = (TextAdapter) ((RecyclerView) view.findViewById(R.id.rv_text)).getAdapter();
                // Marks the opening choice before the dialog is shown.
                adapter[0].setChosen(choose.getChooseItem());
                return view;
        }
    }

    public static CustomDialog showInputDialog(Context context, String title, String hint, String text, String cancel,
                                               String confirm, final InputDialogListener listener) {
        // The hint and initial text go to the input body. Its value is read only when confirm is
        // tapped.
        final InputDialogContent content = new InputDialogContent(context, hint, text);
        // The listener's onConfirm result becomes canClose, so returning false keeps the dialog
        // open for another try. Cancel runs onCancel and then closes.
        return show(context, title, content.getContentView(null), confirm, cancel,
                () -> listener.onConfirm((String) content.getValue()), listener::onCancel);
    }

    public static CustomDialog showConfirmAndCancelDialog(Context context, String title, String message,
                                                          ConfirmAndCancelListener listener) {
        // Null button texts keep the layout's default confirm and cancel labels.
        return showConfirmAndCancelDialog(context, title, message, null, null, listener);
    }

    public static CustomDialog showConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                          String cancel, final ConfirmAndCancelListener listener) {
        // The message reuses the list-row text layout. It is inflated without a parent because
        // show adds it to the content frame.
        TextView body = (TextView) LayoutInflater.from(context).inflate(R.layout.uispecs_item_text, null);
        body.setText(message);
        return show(context, title, body, confirm, cancel, () -> {
            // After this call the dialog always closes, because the check returns true.
            listener.onConfirmClick();
            return true;
        }, listener::onCancelClick);
    }

    public static CustomDialog showButtonConfirmAndCancelDialog(Context context, String title, String message, String confirm,
                                                                String cancel, ConfirmAndCancelListener listener) {
        // Builds the same dialog as showConfirmAndCancelDialog, with custom button texts.
        return showConfirmAndCancelDialog(context, title, message, confirm, cancel, listener);
    }

    private static CustomDialog show(Context context, String title, View body, String confirm, String cancel,
                                     final ConfirmCheck onConfirm, final Runnable onCancel) {
        final CustomDialog dialog = new CustomDialog(context);
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.uispecs_layout_family_dialog);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((FrameLayout) dialog.findViewById(R.id.fl_content)).addView(body);
        TextView confirmView = dialog.findViewById(R.id.tv_confirm);
        TextView cancelView = dialog.findViewById(R.id.tv_cancel);
        // A null text keeps the layout's label, so callers can override only the labels they need.
        if (confirm != null) {
            confirmView.setText(confirm);
        }
        if (cancel != null) {
            cancelView.setText(cancel);
        }
        confirmView.setOnClickListener(v -> {
            // canClose also runs the caller's handler, so the handler runs even when the dialog
            // stays open.
            if (onConfirm.canClose()) {
                dialog.dismiss();
            }
        });
        cancelView.setOnClickListener(v -> {
            // Cancel dismisses whether or not there is a callback. Closing by back press or an
            // outside tap does not go through this listener.
            if (onCancel != null) {
                onCancel.run();
            }
            dialog.dismiss();
        });
        // Shown before returning, so callers get a dialog that is already visible.
        dialog.show();
        return dialog;
    }
}
