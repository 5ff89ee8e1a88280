/*
 * Orders home items for display: the user's own devices first, then a share tip followed by the
 * shared devices when there are any, then a last tip. Example: [own A, shared B, own C] gives [A,
 * C, ShareTip, B, LastTip], and an empty list gives [Empty, LastTip].
 */
package unnamed;

import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

public final class HomeUIItemBuilder {
    public static List<IHomeUIItem> buildHomeUIItems(List<HomeItemUIBean> items) {
        List<IHomeUIItem> result = new ArrayList<>();

        if (!items.isEmpty()) {
            List<IHomeUIItem> myDeviceList = new ArrayList<>();
            List<IHomeUIItem> sharedDevList = new ArrayList<>();
            for (HomeItemUIBean bean : items) {
                if (bean.isShared()) {
                    sharedDevList.add(bean);
                } else {
                    myDeviceList.add(bean);
                }
            }

            result.addAll(myDeviceList);

            if (!sharedDevList.isEmpty()) {
                result.add(new HomeUIShareTip());
                result.addAll(sharedDevList);
            }
        } else {
            result.add(new HomeUIEmpty());
        }
        result.add(new HomeUILastTip());
        return result;
    }

    /**
     * True only when the switch status is non-zero and the item has no monitor bean.
     */
    public static boolean hasSwitchWithoutMonitor(HomeItemUIBean item) {
        return item.getSwitchStatus() != 0 && item.getMonitorUIBean() == null;
    }
}
