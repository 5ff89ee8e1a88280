/*
 * Sends two asynchronous, session-bound requests through the inherited Business helper. One
 * fetches translated strings for a product, and the other binds a device to the current user. Each
 * builds named API parameters, attaches post data and hands the listener the parsed result type.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuyasmart.stencil.bean.CommonDeviceBean;

public class DeviceApi extends Business {
    public void fetchI18n(String productId, ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.i18n.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("productId", productId);
        // These fixed values select the h5 module and the end and OS ids sent with every
        // translation request.
        apiParams.putPostData("moduleName", "h5");
        apiParams.putPostData("endId", 2);
        apiParams.putPostData("osId", 0);
        asyncRequest(apiParams, String.class, resultListener);
    }

    public void bindDevice(String token, String devId, String timeZone, ResultListener<CommonDeviceBean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.user.bind", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("token", token);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZone", timeZone);
        // Scopes the bind to the home id that GroupInfoHolder currently reports.
        apiParams.setGid(GroupInfoHolder.getInstance().getCurrentHomeId());
        asyncRequest(apiParams, CommonDeviceBean.class, resultListener);
    }
}
