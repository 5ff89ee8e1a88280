/*
 * Each method builds its parameters with params, which names the API at version 1.0, requires a
 * session and adds the post fields, then hands them to the base class: asyncRequest parses the
 * reply into the given class, asyncRequestBoolean into a Boolean, and the listener gets the
 * result.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ble.bean.BLEActiveBean;
import com.tuya.smart.ble.bean.BLERegisterBean;
import com.tuya.smart.bluetooth.bean.AuthKeyBean;

/** Cloud calls of the BLE link: auth key, register, activate, bind confirmation, time, dp reports. */
public class DeviceBindBusiness extends Business {
    public static final String API_AUTH_KEY = "m.ble.auth.key.get";
    public static final String API_REGISTER = "m.ble.device.register";
    public static final String API_ACTIVATE = "m.ble.device.activate";
    public static final String API_CONFIRM_BIND = "m.ble.device.bind.confirm";
    public static final String API_TIME = "m.ble.time.get";
    public static final String API_REPORT_DPS = "m.ble.dps.report";

    /**
     * keyValues alternates key and value; an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String key ClassCastException. For example params(API_TIME) carries no post data, while
     * register adds four fields.
     */
    private static ApiParams params(String api, Object... keyValues) {
        ApiParams params = new ApiParams(api, "1.0");
        params.setSessionRequire(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.putPostData((String) keyValues[i], keyValues[i + 1]);
        }
        return params;
    }

    public void getAuthKey(String uuid, ResultListener<AuthKeyBean> listener) {
        asyncRequest(params(API_AUTH_KEY, "uuid", uuid), AuthKeyBean.class, listener);
    }

    public void register(String uuid, String authKeyDigest, String productId, String mac, ResultListener<BLERegisterBean> listener) {
        asyncRequest(params(API_REGISTER, "uuid", uuid, "authKey", authKeyDigest, "productId", productId, "mac", mac),
                BLERegisterBean.class, listener);
    }

    /**
     * pv and dv pass through as given, unparsed.
     */
    public void activate(String devId, String authKeyDigest, String productId, String pv, String dv, ResultListener<BLEActiveBean> listener) {
        asyncRequest(params(API_ACTIVATE, "devId", devId, "authKey", authKeyDigest, "productId", productId, "pv", pv, "dv", dv),
                BLEActiveBean.class, listener);
    }

    public void confirmBind(String devId, String dv, String pv, ResultListener<Boolean> listener) {
        asyncRequestBoolean(params(API_CONFIRM_BIND, "devId", devId, "dv", dv, "pv", pv), listener);
    }

    /** The cloud time in seconds. */
    public void getTime(ResultListener<Long> listener) {
        // The reply is parsed straight into a Long.
        asyncRequest(params(API_TIME), Long.class, listener);
    }

    /** type: 0 for a plain report, else the device time of a timed report. */
    public void reportDps(String devId, String dps, int type, ResultListener<Boolean> listener) {
        // type goes as a number, not a string.
        asyncRequestBoolean(params(API_REPORT_DPS, "devId", devId, "dps", dps, "type", type), listener);
    }
}
