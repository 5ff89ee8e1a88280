package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.common.LogConfig;

/**
 * Debug logging, on only in a debug build.
 */
public class DebugLog {
    public static boolean isDebug() {
        return LogConfig.ENABLED;
    }

    /**
     * Does not check isDebug; callers decide whether to log.
     */
    public static void i(String tag, String msg) {
        L.i(tag, msg);
    }
}
