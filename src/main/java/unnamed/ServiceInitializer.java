package unnamed;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;

/**
 * Starts the SDK's services for the app key and version.
 */
public class ServiceInitializer {
    /**
     * A single instance for the whole process, reached through getInstance.
     */
    private static final ServiceInitializer INSTANCE = new ServiceInitializer();

    public static ServiceInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appKey, int appVersion) {
        // Logs the key and version it was started with.
        L.i("ServiceInitializer", "init services appKey=" + appKey + " version=" + appVersion);
    }
}
