package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * A module's entry in the app's router: the router table maps each uri to the module that
 * handles it.
 */
public abstract class BaseRouter {
    /**
     * One module per uri; registering a uri again replaces the module it had.
     */
    private static final Map<String, BaseRouter> TABLE = new HashMap<>();

    public static void register(String uri, BaseRouter router) {
        TABLE.put(uri, router);
    }

    /**
     * Hands the uri to its module; returns false when no module is registered for it.
     */
    public static boolean open(Context context, String uri, Bundle extras, int requestCode) {
        BaseRouter router = TABLE.get(uri);
        // Every open is logged, including a uri no module handles.
        Log.i("BaseRouter", "open " + uri + (router == null ? " (no module)" : ""));
        if (router == null) {
            return false;
        }
        // The module gets the uri as well, so one module can serve several uris.
        router.route(context, uri, extras, requestCode);
        return true;
    }

    public abstract void route(Context context, String uri, Bundle extras, int requestCode);
}
