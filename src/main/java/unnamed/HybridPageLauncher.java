package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Opens the app's web pages through the router: a route names the page's host (for example "tuyaweb") and its extras
 * (the page address under "Uri").
 */
public class HybridPageLauncher {

    public static class Route {
        final Context context;
        final String host;
        final Bundle extras;

        Route(Context context, String host, Bundle extras) {
            this.context = context;
            this.host = host;
            this.extras = extras;
        }
    }

    public static Route buildRoute(Context context, String host, Bundle extras) {
        return new Route(context, host, extras);
    }

    public static boolean open(Route route) {
        return BaseRouter.open(route.context, route.host, route.extras, 0);
    }

    /** Opens the web page at url (the "tuyaweb" route, the address under "Uri"). */
    public static boolean launch(Context context, String url) {
        Bundle extras = new Bundle();
        extras.putString(HybridWebActivity.EXTRA_URI, url);
        return open(buildRoute(context, HybridWebActivity.ROUTE, extras));
    }
}
