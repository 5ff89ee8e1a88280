/*
 * Hosts the dashboard service's view inside the home head layout. The service is looked up once;
 * when none is registered the head layout stays empty and loadData and onDestroy do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.homepage.view.classic.R;
import com.tuya.smart.homepage.view.classic.widget.IHomeHeadView;

public class HomeHeadViewHolder implements IHomeHeadView {
    private AbsDashboardService dashboardService;
    private LinearLayout headContainer;
    private View headView;

    public HomeHeadViewHolder(final Activity activity) {
        // The lookup may return null, so every later use of the service is null-checked.
        dashboardService = (AbsDashboardService) AppContextProvider.getInstance().getService(AbsDashboardService.class.getName());
        if (null != dashboardService) {
            dashboardService.init(activity);
        }
    }

    /**
     * Each call inflates a new head view and replaces the stored references. The dashboard view is
     * created unattached and then added to the inner container; a null dashboard view leaves it
     * empty.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {

        headView = inflater.inflate(R.layout.homepage_classic_layout_head_view, container, attachToRoot);
        headContainer = headView.findViewById(R.id.ll_home_head_view);
        if (null != dashboardService) {
            View childView = dashboardService.getView(inflater, container, false);
            if (null != childView) {
                headContainer.addView(childView);
            }
        }

        return headView;
    }

    public void loadData(long homeId) {
        if (null != dashboardService) {
            dashboardService.getData(homeId);
        }
    }

    public void onDestroy() {
        if (null != dashboardService) {
            dashboardService.onDestroy();
        }
    }

}
