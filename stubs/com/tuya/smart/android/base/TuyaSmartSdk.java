// Stand-in for the maker SDK's entry point, as far as the camera code uses it: the SDK's event bus. A posted event
// goes to every registered subscriber's onEventMainThread method whose parameter takes it, on the main looper: at
// once when posted there, else posted to it.
package com.tuya.smart.android.base;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaSmartSdk {
    private static final EventBus BUS = new EventBus();

    public static EventBus getEventBus() {
        return BUS;
    }

    public static class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();
        private final Handler main = new Handler(Looper.getMainLooper());

        public void register(Object subscriber) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }

        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(final Object event) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                deliver(event);
            } else {
                main.post(() -> deliver(event));
            }
        }

        private void deliver(Object event) {
            for (Object subscriber : subscribers) {
                // a subscriber unregistered by an earlier delivery of this event gets no more
                if (!subscribers.contains(subscriber)) {
                    continue;
                }
                for (Method m : subscriber.getClass().getMethods()) {
                    if (m.getName().equals("onEventMainThread") && m.getParameterTypes().length == 1
                            && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(subscriber, event);
                        } catch (ReflectiveOperationException e) {
                            Log.e("EventBus", "delivery to " + subscriber + " failed", e.getCause() != null ? e.getCause() : e);
                            if (e.getCause() instanceof RuntimeException) {
                                throw (RuntimeException) e.getCause();
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
}
