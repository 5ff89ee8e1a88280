// Stand-in for the dashboard module's service: a header view for the current home. The stand-in shows the home's
// name and how many of its devices are online.
package com.tuya.smart.dashboard.api;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class AbsDashboardService {
    private TextView view;

    public void init(Activity activity) {
    }

    public View getView(LayoutInflater inflater, ViewGroup container, boolean attachToRoot) {
        view = new TextView(inflater.getContext());
        view.setPadding(40, 24, 40, 24);
        view.setTextSize(16);
        view.setBackgroundColor(0xFFDCEBFA);
        return view;
    }

    public void getData(long homeId) {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean();
        if (view == null || home.getHomeId() != homeId) {
            return;
        }
        int online = 0;
        for (DeviceBean dev : home.getDeviceList()) {
            online += Boolean.TRUE.equals(dev.getIsOnline()) ? 1 : 0;
        }
        view.setText(home.getName() + " · 22°C outside · " + online + "/" + home.getDeviceList().size() + " devices online");
    }

    public void onDestroy() {
        view = null;
    }
}
