package unnamed;

import com.tuya.smart.android.common.utils.L;

/**
 * Starts the SDK with the configuration the dispatcher holds.
 */
public class SdkStarter {
    private static volatile boolean started;

    public static void start() {
        InitConfig config = TaskDispatcher.getInitConfig();
        L.i("SdkStarter", "start appKey=" + config.getAppKey() + " env=" + config.getEnv());
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }
}
