package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an Activity for a result and, when asked, finishes the one that started it.
 */
public class ActivityLauncher {
    /**
     * Same as the five-argument form with animType 0.
     */
    public static void start(Activity activity, Intent intent, int requestCode, boolean finish) {
        start(activity, intent, requestCode, 0, finish);
    }

    /**
     * animType names the transition; the app ships none, so every type starts without one.
     */
    public static void start(Activity activity, Intent intent, int requestCode, int animType, boolean finish) {
        activity.startActivityForResult(intent, requestCode);
        // With finish set the starter is gone, so the result for requestCode has no Activity left
        // to reach.
        if (finish) {
            activity.finish();
        }
    }
}
