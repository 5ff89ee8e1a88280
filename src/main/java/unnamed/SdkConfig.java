package unnamed;

import android.app.Application;

/**
 * The SDK's configuration: the application, the app's configuration callback and its listener.
 */
public class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    /**
     * Public statics, shared by every caller. Only the listener lives on the singleton.
     */
    public static Application application;
    public static ConfigCallback configCallback;

    private SdkListener sdkListener;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public void setSdkListener(SdkListener sdkListener) {
        this.sdkListener = sdkListener;
    }
}
