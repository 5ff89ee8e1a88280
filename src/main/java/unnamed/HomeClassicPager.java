/*
 * Classic home pager that adds an app bar, a tools row and a room-settings button to the base
 * pager. Tapping the button opens a ToolsPopupMenu, whose item clicks send device or room
 * management to the presenter. The presenter is supplied later through setPresenter.
 */
package unnamed;

import android.app.Activity;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.adapter.FuncAdapter;
import com.tuya.smart.homepage.view.classic.fragment.IPullView;

public class HomeClassicPager extends BaseHomePager {

    private ToolsPopupMenu toolsMenu;
    private AppBarLayout appBarLayout;
    private LinearLayout toolsLayout;
    private View roomSetView;
    private HomePresenter presenter;
    private IPullView pullView;

    public HomeClassicPager(Activity activity, IPullView pullView) {
        // The super constructor inflates the layout that the lookups below read from rootView.
        super(activity);

        this.pullView = pullView;

        appBarLayout = rootView.findViewById(R.id.abl_header);
        toolsLayout = rootView.findViewById(R.id.ll_tools);
        roomSetView = rootView.findViewById(R.id.iv_room_set);
        // toolsClickListener is a field initializer, so it is already set here: initializers run
        // after super() and before this body.
        toolsMenu = new ToolsPopupMenu(activity, toolsClickListener);
        roomSetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while the pull view reports a pull-down in progress.
                if (HomeClassicPager.this.pullView.isPullDown()) {
                    return;
                }
                toolsMenu.showAt(roomSetView);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.homepage_classic_layout_family_dev_list;
    }

    @Override
    protected int getViewPagerId() {
        return R.id.viewpager;
    }

    @Override
    protected int getPagerTabId() {
        return R.id.pager_sliding_tab;
    }

    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * The tools row is shown on the first view added; views are appended after any already there.
     */
    public void addToolsView(View view) {
        toolsLayout.setVisibility(View.VISIBLE);
        toolsLayout.addView(view);
    }

    /**
     * Each item's view tag holds its index: FuncAdapter.INDEX_ORDER opens device management
     * (the device order), FuncAdapter.INDEX_ROOM_MANAGER room management. The menu is dismissed
     * for any index.
     */
    private View.OnClickListener toolsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer, or the unboxing cast throws. Indices other than the two
            // handled only dismiss the menu.
            int index = (int) v.getTag();
            switch (index) {
                case FuncAdapter.INDEX_ORDER:
                    // Before setPresenter is called the click does nothing but close the menu.
                    if (null != presenter) {
                        presenter.openDeviceManagement();
                    }
                    break;
                case FuncAdapter.INDEX_ROOM_MANAGER:
                    if (null != presenter) {
                        presenter.openRoomManagement();
                    }
                    break;
            }
            if (toolsMenu != null) {
                toolsMenu.dismiss();
            }
        }
    };

    @Override
    public void release() {
        super.release();
    }
}
