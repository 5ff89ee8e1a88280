/*
 * Keeps one static Application, set by init, and a singleton holding a name-to-object service map
 * that modules fill and read.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the application context and the services the app's modules look up by class name.
 */
public class AppContextProvider {
    private static final AppContextProvider INSTANCE = new AppContextProvider();
    private static Application application;

    private final Map<String, Object> services = new HashMap<>();

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public static void init(Application app) {
        application = app;
    }

    /**
     * Both getters return the same Application, and both return null until init has run.
     */
    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public void registerService(String name, Object service) {
        // A second registration under the same name replaces the first; getService returns null
        // for a name never registered.
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }
}
