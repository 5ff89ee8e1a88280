/*
 * Builds a delegate-based home device list. A subclass supplies the delegates, and home beans are
 * converted to UI items by HomeUIItemBuilder before they are displayed or diffed. The presenter
 * and the release call are passed on to every delegate.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;

import com.hannesdorfmann.adapterdelegates3.ListDelegationAdapter;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.homepage.view.base.adapter.HomeUIBeanDiffCallBack;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.List;

import unnamed.BaseHomeDelegate;
import unnamed.HomePresenter;
import unnamed.HomeUIItemBuilder;

public abstract class BaseDevListAdapter extends ListDelegationAdapter<List<IHomeUIItem>> implements IHomeAdapter<HomeItemUIBean> {

    private List<BaseHomeDelegate> mDelegateList;

    public BaseDevListAdapter(Context context) {
        // generateDelegateList runs inside this constructor, before a subclass's own fields are
        // initialised, so implementations must not rely on them.
        mDelegateList = generateDelegateList(context, LayoutInflater.from(context));
        for (BaseHomeDelegate delegate : mDelegateList){
            delegatesManager.addDelegate(delegate);
        }
    }

    @NonNull
    abstract List<BaseHomeDelegate> generateDelegateList(Context context, LayoutInflater layoutInflater);

    @Override
    public void setData(List<HomeItemUIBean> data) {
        setItems(HomeUIItemBuilder.buildHomeUIItems(data));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        HomePresenter homePresenter = (HomePresenter) presenter;
        for (BaseHomeDelegate delegate : mDelegateList) {
            delegate.attachPresenter(homePresenter);
        }
    }


    /**
     * Both lists go through the same builder so items are compared like for like; the result is
     * only returned, and the caller must apply it.
     */
    public DiffUtil.DiffResult calcDiffResult(List<HomeItemUIBean> oldList, List<HomeItemUIBean> newList) {
        List<IHomeUIItem> oldData = HomeUIItemBuilder.buildHomeUIItems(oldList);
        List<IHomeUIItem> newData = HomeUIItemBuilder.buildHomeUIItems(newList);
        return DiffUtil.calculateDiff(new HomeUIBeanDiffCallBack(oldData, newData));
    }

    @Override
    public void onDestroy() {
        for (BaseHomeDelegate delegate : mDelegateList) {
            delegate.onRelease();
        }
        // Once the list is cleared, a later setPresenter or onDestroy reaches no delegates.
        mDelegateList.clear();
    }
}
