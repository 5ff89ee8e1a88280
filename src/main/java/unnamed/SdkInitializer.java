package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * the SDK initializer to load the SDK
 */
public class SdkInitializer {

    private static volatile boolean initialized;

    /**
     * init the SDK.
     *
     * @param context     the context, must not be null
     * @param appKey      the appKey of the APP
     * @param env         the environment of the SDK
     * @param sdkListener the listener handed to the SDK configuration
     */
    public static void init(Context context, String appKey, int env, SdkListener sdkListener) {
        if (context == null) {
            throw new NullPointerException("init error, context is null");
        }

        // Throws ClassCastException if the application context is not an Application.
        SdkConfig.application = (Application) context.getApplicationContext();
        CookieHelper.initCookies(context);
        SdkConfig.getInstance().setSdkListener(sdkListener);
        // Order matters: the application, cookies and listener are set before the dispatcher and
        // starter run.
        TaskDispatcher.init(new InitConfig(context, appKey, env));

        SdkStarter.start();

        // Set only after every step returns; an exception above leaves it false.
        initialized = true;
    }


    /**
     * init the service.
     *
     * @param ctx        the context
     * @param appKey     the appKey of the APP
     * @param appVersion the version of the APP
     */
    public static void initService(Context ctx, String appKey, int appVersion) {
        ServiceInitializer.getInstance().init(ctx, appKey, appVersion);
    }


    /**
     * set the configuration callback of the APP; null is ignored
     *
     * @param configCallback the configuration callback
     */
    public static void setConfig(ConfigCallback configCallback) {
        // A null callback leaves any earlier one in place.
        if (configCallback != null) {
            SdkConfig.configCallback = configCallback;
        }
    }
}
