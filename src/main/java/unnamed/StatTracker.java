/*
 * Looks up the stat service on each call and sends the event id, doing nothing when no service is
 * registered.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

public final class StatTracker {

    public static void trackEvent(String eventId) {
        StatService statService =
                (StatService) AppContextProvider.getInstance().getService(StatService.class.getName());
        if (statService != null) {
            statService.event(eventId);
        }
    }
}
