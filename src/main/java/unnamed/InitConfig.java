package unnamed;

import android.content.Context;

/**
 * What the SDK is started with: the context, the app key and the environment.
 */
public class InitConfig {
    private final Context context;
    private final String appKey;
    private final int env;

    public InitConfig(Context context, String appKey, int env) {
        this.context = context;
        this.appKey = appKey;
        this.env = env;
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getEnv() {
        return env;
    }
}
