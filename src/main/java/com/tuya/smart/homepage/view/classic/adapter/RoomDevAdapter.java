package com.tuya.smart.homepage.view.classic.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.HomePresenter;

/**
 * The room pages of the home screen. A home of MULTI_STYLE_MIN_COUNT tiles or more is drawn as
 * cards, a smaller one as rows; the page of ALL_ROOM_ID lists every tile.
 */
public class RoomDevAdapter extends BaseRoomDevAdapter<HomeItemUIBean> {
    public static final long ALL_ROOM_ID = -1;
    public static final int MULTI_STYLE_MIN_COUNT = 10;

    private HomePresenter presenter;
    private Boolean multiStyle;

    public RoomDevAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Asks for new adapters when the style changes; the old ones are dropped so the pages get
     * ones of the new style.
     */
    @Override
    protected boolean adapterTypePrepare(int size) {
        // The count is inclusive: exactly 10 tiles are already drawn as cards.
        boolean multi = size >= MULTI_STYLE_MIN_COUNT;
        // multiStyle is a Boolean, so null is tested before == unboxes it. While the style holds,
        // the current adapters stay.
        if (multiStyle != null && multiStyle == multi) {
            return false;
        }
        // The first call sets the style but returns false, because there was no earlier style to
        // replace.
        boolean changed = multiStyle != null;
        multiStyle = multi;
        // Each adapter is destroyed before it is dropped from the map.
        for (int i = 0; i < mAdapterMap.size(); i++) {
            ((IHomeAdapter) mAdapterMap.valueAt(i)).onDestroy();
        }
        mAdapterMap.clear();
        return changed;
    }

    @Override
    public RecyclerView.Adapter generateListAdapter(int deviceCount, long roomId) {
        BaseDevListAdapter adapter = deviceCount >= MULTI_STYLE_MIN_COUNT
                ? new DeviceListMultiStyleAdapter(mContext) : new DeviceListFewStyleAdapter(mContext);
        // A presenter set before this adapter existed is handed on here. Later ones reach it
        // through setPresenter.
        if (presenter != null) {
            adapter.setPresenter(presenter);
        }
        return adapter;
    }

    @Override
    public List<HomeItemUIBean> filter(List<HomeItemUIBean> data, long roomId) {
        List<HomeItemUIBean> result = new ArrayList<>();
        for (HomeItemUIBean bean : data) {
            // ALL_ROOM_ID keeps every bean. Either way the beans keep their order in data.
            if (roomId == ALL_ROOM_ID || bean.getRoomId() == roomId) {
                result.add(bean);
            }
        }
        return result;
    }

    @Override
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
        // Also hands the presenter to adapters already made.
        for (int i = 0; i < mAdapterMap.size(); i++) {
            ((IHomeAdapter) mAdapterMap.valueAt(i)).setPresenter(presenter);
        }
    }
}
