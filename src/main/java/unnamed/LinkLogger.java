package unnamed;

import com.tuya.smart.android.common.utils.L;

/** Link log keyed by device address. */
public enum LinkLogger {
    INSTANCE;

    public void info(String mac, String msg) {
        L.i("ble_link", mac + " " + msg);
    }

    public void warn(String mac, String msg) {
        L.w("ble_link", mac + " " + msg);
    }
}
