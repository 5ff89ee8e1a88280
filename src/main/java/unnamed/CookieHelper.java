/*
 * Wraps the platform WebView cookie store. initCookies prepares the store and turns cookie
 * acceptance on, after which getCookie and setCookie read and write cookies per URL, logging only
 * the URL and only when debug logging is on.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieHelper {
    public static void initCookies(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().setAcceptCookie(true);
    }

    public static String getCookie(String url) {
        // A null or empty URL returns null without touching the cookie manager.
        if (TextUtils.isEmpty(url)) {
            return null;
        } else {
            String cookie = CookieManager.getInstance().getCookie(url);
            if (DebugLog.isDebug()) {
                DebugLog.i("TuyaCookieManager", "get cookie ;url: " + url);
            }

            return cookie;
        }
    }

    public static void setCookie(String url, String cookie) {
        // A write is skipped silently for an empty URL or a null cookie, but an empty cookie
        // string is still written.
        if (!TextUtils.isEmpty(url) && cookie != null) {
            if (DebugLog.isDebug()) {
                DebugLog.i("TuyaCookieManager", "set cookie ;url: " + url);
            }

            CookieManager.getInstance().setCookie(url, cookie);
        }
    }
}
