// Stand-in for the push service: records whether the app is registered for push.
package unnamed;

import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean registered;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void register() {
        registered = true;
        Log.i("PushManager", "register");
    }

    public void unregister() {
        registered = false;
        Log.i("PushManager", "unregister");
    }

    public boolean isRegistered() {
        return registered;
    }
}
