/*
 * A static registry: notifyConfigResult calls every registered listener in registration order, on
 * the caller's thread.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells who listens the pairing result of each BLE device. */
public final class ConfigStateNotifier {
    public interface Listener {
        void onConfigResult(String devId, boolean success);
    }

    /**
     * Copy-on-write lets a listener unregister during a notify; the loop keeps the snapshot it
     * started with. A listener added twice is called twice.
     */
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private ConfigStateNotifier() {
    }

    public static void register(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void unregister(Listener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifyConfigResult(String devId, boolean success) {
        for (Listener listener : LISTENERS) {
            listener.onConfigResult(devId, success);
        }
    }
}
