/*
 * Builds the home screen from a pager, a header view, a room device adapter and a presenter.
 * onCreate wires them together, onResume refreshes the title, home data and header for the current
 * home, and onDestroy releases each part.
 */
package com.tuya.smart.homepage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.classic.adapter.RoomDevAdapter;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

import unnamed.HomeClassicPager;
import unnamed.HomeHeadViewHolder;
import unnamed.HomePresenter;

/**
 * The app's start: the current home's dashboard header, room tabs and device tiles.
 */
public class HomeActivity extends AppCompatActivity implements IPullView {
    private HomeClassicPager pager;
    private RoomDevAdapter adapter;
    private HomePresenter presenter;
    private HomeHeadViewHolder headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pager = new HomeClassicPager(this, this);
        headView = new HomeHeadViewHolder(this);
        // The header goes in at index 0, so it sits above the app bar's other children. This
        // happens before the pager's view becomes the content.
        pager.getAppBarLayout().addView(headView.createView(getLayoutInflater(), pager.getAppBarLayout(), false), 0);
        setContentView(pager.getView());
        adapter = new RoomDevAdapter(this);
        presenter = new HomePresenter(this, pager, adapter);
        // The adapter and pager both get the presenter, which needs both of them, so it can only
        // be made after they exist.
        adapter.setPresenter(presenter);
        pager.setPresenter(presenter);
        pager.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setTitle(TuyaHomeSdk.getDataInstance().getHomeBean().getName());
        // Reloading on each resume picks up a changed home or renamed devices.
        presenter.loadHome();
        headView.loadData(TuyaHomeSdk.getDataInstance().getHomeBean().getHomeId());
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        adapter.onDestroy();
        headView.onDestroy();
        pager.release();
        super.onDestroy();
    }

    @Override
    public boolean isPullDown() {
        // Always reports no pull-down, whatever the pager's state.
        return false;
    }
}
