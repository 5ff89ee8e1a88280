/*
 * Each result becomes one log line under the ble_config_stat tag, successes at info level and
 * errors at error level; nothing else is recorded.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;

/** Statistics sink of BLE pairing results. */
public class ConfigErrorReporter {
    public void reportSuccess(String devId, String uuid, String devName) {
        L.i("ble_config_stat", "success devId=" + devId + " uuid=" + uuid + " name=" + devName);
    }

    public void reportError(String uuid, String code, String extend, String msg) {
        L.e("ble_config_stat", "error uuid=" + uuid + " code=" + code + " extend=" + extend + " msg=" + msg);
    }
}
