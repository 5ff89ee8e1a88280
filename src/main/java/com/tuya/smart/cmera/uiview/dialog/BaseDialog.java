/*
 * A DialogFragment base that inflates the layout id given to setLayoutId and passes the inflated
 * view, wrapped in a ViewHolder, to the subclass's convertView before returning it.
 */
package com.tuya.smart.cmera.uiview.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ViewHolder;

/**
 * A dialog fragment that inflates the layout set with setLayoutId and hands its views to
 * convertView before it is shown.
 */
public abstract class BaseDialog extends DialogFragment {

    public interface ViewConvertListener {
        void convertView(ViewHolder holder, BaseDialog dialog);
    }

    protected ViewConvertListener mViewConvertListener;

    private int mLayoutId;

    /**
     * Must be set before the fragment creates its view, because onCreateView inflates this id.
     */
    public void setLayoutId(int layoutId) {
        mLayoutId = layoutId;
    }

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view itself.
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }
}
