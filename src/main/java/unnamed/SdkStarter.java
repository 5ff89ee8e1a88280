package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Starts the SDK with the configuration the dispatcher holds.
 */
public class SdkStarter {
    public static void start() {
        InitConfig config = TaskDispatcher.getInitConfig();
        // TaskDispatcher.init must run first. Otherwise config is null and this throws
        // NullPointerException.
        L.i("SdkStarter", "start appKey=" + config.getAppKey() + " env=" + config.getEnv());
    }
}
