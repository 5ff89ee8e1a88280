/*
 * Shows one ViewPager page per room, each page a RecyclerView of the devices filtered for that
 * room. Room pages come from updateRoomUIData and the full device list from updateHomeUIBeanData,
 * while subclasses supply the per-room adapter and the filter. Adapters are kept per room id in
 * mAdapterMap and reused, and mDataCacheList links each instantiated page position to its room id
 * and RecyclerView. instantiateItem fills both, destroyItem removes a page's cache entry and its
 * room's adapter, and each data update pushes filtered data to the adapters that already exist.
 */
package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.IDevUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.homepage.view.classic.utils.DevMultiDecoration;
import com.tuyasmart.stencil.adapter.CatchLinearLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContextProvider;
import unnamed.HomePresenter;

public abstract class BaseRoomDevAdapter<T extends IDevUIBean> extends PagerAdapter {
    private final LayoutInflater mLayoutInflater;
    private final WeakReference<Activity> mWeakActivity;
    protected Context mContext;

    private List<RoomUIBean> mRoomList;
    private List<T> mUIBeanList;

    /**
     * One adapter per room id; an entry is created lazily in updateRoomAdapter and removed when
     * that room's page is destroyed.
     */
    protected LongSparseArray<RecyclerView.Adapter> mAdapterMap;
    /**
     * One entry per live page; lookups scan it by pager position.
     */
    private List<DataCache> mDataCacheList;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private DevMultiDecoration mDecoration;

    class DataCache {
        int position;
        long roomId;
        RecyclerView recyclerView;

        public int getPosition() {
            return position;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public long getRoomId() {
            return roomId;
        }

        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        public DataCache(int position, long roomId, RecyclerView recyclerView) {
            this.position = position;
            this.roomId = roomId;
            this.recyclerView = recyclerView;

        }
    }

    public BaseRoomDevAdapter(Activity activity) {
        mDecoration = new DevMultiDecoration(AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10), AppContextProvider.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10));
        mWeakActivity = new WeakReference<>(activity);
        mContext = mWeakActivity.get();
        mLayoutInflater = LayoutInflater.from(mWeakActivity.get());
        mDataCacheList = new ArrayList<>();
        mAdapterMap = new LongSparseArray<>();
        mRoomList = new ArrayList<>();
        mUIBeanList = new ArrayList<>();
    }

    /**
     * Redraws every existing room adapter without passing it new data.
     */
    public void notifyContentDataChanged() {
        for (int i = 0; i < mAdapterMap.size(); i++) {
            mAdapterMap.valueAt(i).notifyDataSetChanged();
        }
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Stored for pages created later, and also added to the pages that already exist.
        mOnScrollListener = onScrollListener;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getRecyclerView() != null) {
                dataCache.getRecyclerView().addOnScrollListener(onScrollListener);
            }
        }
    }


    private RecyclerView getRecycleViewByIndex(int index) {
        DataCache dataCache = getDataCacheByIndex(index);
        return dataCache == null ? null : dataCache.getRecyclerView();
    }

    /**
     * Linear scan; if several entries share a position the last one found is returned, and null
     * means no page is cached there.
     */
    private DataCache getDataCacheByIndex(int index) {
        DataCache target = null;
        for (DataCache dataCache : mDataCacheList) {
            if (dataCache.getPosition() == index) {
                target = dataCache;
            }
        }
        return target;
    }

    public boolean hasCurrentListOnTop(int index) {
        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView != null) {
            // An offset of zero or less means the list is at its top; a page that has not been
            // created counts as not at the top.
            return recyclerView.computeVerticalScrollOffset() <= 0;
        }
        return false;
    }

    public boolean isSlideToBottom(int index) {
        RecyclerView recyclerView = getRecycleViewByIndex(index);
        if (recyclerView == null) {
            return false;
        }
        // True when the visible extent plus the scroll offset reaches the total range, e.g. range
        // 1000, extent 400 and offset 600 give 1000 >= 1000.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();

    }

    public void clear() {
        mAdapterMap.clear();
        mRoomList.clear();
        mUIBeanList.clear();
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    public void onDestroy() {
        if (mAdapterMap.size() != 0) {
            // The cast assumes that every room adapter implements IHomeAdapter, since onDestroy is
            // called on each one.
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).onDestroy();
            }
        }
        mDataCacheList.clear();
        mAdapterMap.clear();
        mUIBeanList.clear();
        mWeakActivity.clear();
    }

    public boolean updateRoomUIData(List<RoomUIBean> dataList) {
        // A size change alone forces a refresh; otherwise rooms are compared pairwise with equals,
        // so old [A, B] and new [A, C] return true and replace the list, while an equal list is
        // left untouched and false is returned.
        boolean needNotifyDataSetChanged = mRoomList.size() != dataList.size();
        if (!needNotifyDataSetChanged) {
            for (int i = 0; i < mRoomList.size(); i++) {
                RoomUIBean oldData = mRoomList.get(i);
                RoomUIBean newData = dataList.get(i);
                if (!newData.equals(oldData)) {
                    needNotifyDataSetChanged = true;
                    break;
                }
            }
        }

        if (needNotifyDataSetChanged) {
            mRoomList.clear();
            mRoomList.addAll(dataList);
        }

        return needNotifyDataSetChanged;
    }

    /**
     * Hook for subclasses: returning true makes updateHomeUIBeanData rebuild the adapter and
     * layout of every live page, and this default never asks for that.
     */
    protected boolean adapterTypePrepare(int size) {
        return false;
    }

    public abstract RecyclerView.Adapter generateListAdapter(int deviceCount, long roomId);

    public abstract List<T> filter(List<T> data, long roomId);


    private RecyclerView.Adapter updateRoomAdapter(List<T> dataList, long roomId) {
        RecyclerView.Adapter roomAdapter = null;
        // Called so a subclass can prepare for this device count before generateListAdapter runs;
        // the returned flag is not used here.
        adapterTypePrepare(dataList.size());
        roomAdapter = mAdapterMap.get(roomId);
        if (roomAdapter == null) {
            roomAdapter = generateListAdapter(dataList.size(), roomId);
            mAdapterMap.put(roomId, roomAdapter);
        }
        if (roomAdapter instanceof IHomeAdapter) {
            ((IHomeAdapter) roomAdapter).setData(filter(dataList, roomId));
        }
        return roomAdapter;
    }

    public void updateHomeUIBeanData(List<T> dataList) {
        mUIBeanList.clear();
        mUIBeanList.addAll(dataList);
        boolean needRefreshAdapter = adapterTypePrepare(mUIBeanList.size());
        if (needRefreshAdapter) {
            Iterator<DataCache> iterator = mDataCacheList.iterator();
            DataCache dataCache;
            RecyclerView.Adapter roomAdapter;
            while (iterator.hasNext()) {
                dataCache = iterator.next();
                // Each page is rebuilt with its cached room id, so a page whose room has changed
                // gets that room's adapter.
                roomAdapter = updateRoomAdapter(mUIBeanList, dataCache.roomId);
                updateLayoutManagerAndAdapter(dataCache.recyclerView, roomAdapter);
            }
        } else {
            // Without a rebuild, only adapters already in the map get new data, and each must
            // implement IHomeAdapter for the cast. A room with no page gets its data when
            // instantiateItem creates its adapter.
            for (int i = 0; i < mAdapterMap.size(); i++) {
                ((IHomeAdapter) mAdapterMap.valueAt(i)).setData(filter(dataList, mAdapterMap.keyAt(i)));
            }
        }
    }

    private void updateLayoutManagerAndAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        //网格布局样式
        if (adapter instanceof DeviceListMultiStyleAdapter) {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
            gridLayoutManager.setSpanSizeLookup(((DeviceListMultiStyleAdapter) adapter).getSpanSizeLookup());
            recyclerView.setLayoutManager(gridLayoutManager);
            // The decoration is removed first so that repeated calls on the same RecyclerView do
            // not stack a second copy.
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.addItemDecoration(mDecoration);
        } else {
            //线性布局样式
            recyclerView.setPadding(0, 0, 0, 0);
            CatchLinearLayoutManager catchLinearLayoutManager = new CatchLinearLayoutManager(mWeakActivity.get());
            recyclerView.removeItemDecoration(mDecoration);
            recyclerView.setLayoutManager(catchLinearLayoutManager);
        }
        recyclerView.setAdapter(adapter);
        // Notified even when the adapter was already attached, so a reused adapter redraws with
        // its new data.
        adapter.notifyDataSetChanged();
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        RecyclerView recyclerView = null;
        long roomId = mRoomList.get(position).getId();
        // The adapter is found or created before the page, so both a reused page and a new one get
        // the current filtered data.
        RecyclerView.Adapter roomAdapter = updateRoomAdapter(mUIBeanList, roomId);
        // Reuse the cached list for this position and rebind it to the current room id
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            recyclerView = dataCache.getRecyclerView();
            if (dataCache.getRoomId() != roomId) {
                dataCache.setRoomId(roomId);
                recyclerView.setTag(roomId);
            }
        }

        if (recyclerView == null) {
            // Inflated without a parent; it is added to the container below only if it has none
            // yet.
            recyclerView = (RecyclerView) mLayoutInflater.inflate(R.layout.layout_family_home_dev_list, null);
            recyclerView.setContentDescription(mContext.getString(R.string.auto_test_homepage_devicelist));
            if (mOnScrollListener != null) {
                recyclerView.addOnScrollListener(mOnScrollListener);
            }
            recyclerView.setHasFixedSize(false);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // The room id is set as the tag here (and again when a cached page moves to another
            // room) and read back in destroyItem to drop that room's adapter.
            recyclerView.setTag(roomId);
            mDataCacheList.add(new DataCache(position, roomId, recyclerView));
        }

        updateLayoutManagerAndAdapter(recyclerView, roomAdapter);

        // A cached RecyclerView may still be attached, and adding a view that already has a parent
        // throws.
        if (recyclerView.getParent() == null) {
            container.addView(recyclerView);
        }
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        RecyclerView recyclerView = null;
        DataCache dataCache = getDataCacheByIndex(position);
        if (dataCache != null) {
            // With the cache entry gone, instantiating this position again inflates a fresh list.
            mDataCacheList.remove(dataCache);
        }
        recyclerView = dataCache == null ? null : dataCache.getRecyclerView();

        if (recyclerView != null) {
            container.removeView(recyclerView);
            if (recyclerView.getTag() != null && recyclerView.getTag() instanceof Long) {
                // The tag holds the room id, so that room's adapter is discarded and recreated
                // with fresh data for its next page.
                mAdapterMap.remove((long) recyclerView.getTag());
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and recreate every page on
        // notifyDataSetChanged, so changes in room order or count always show.
        return POSITION_NONE;
    }

    public abstract void setPresenter(HomePresenter presenter);
}
