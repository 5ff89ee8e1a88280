package com.tuya.smart.camera.rxjava;

import android.os.SystemClock;
import android.view.View;

/**
 * Debounced clicks: a click within WINDOW_MS of the last one taken is dropped. A null callback
 * unbinds the view.
 */
public class RXClickUtils {

    private static final long WINDOW_MS = 500;

    public interface IRxCallback {
        void rxOnClick(View view);
    }

    public static void clickView(View view, final IRxCallback callback) {
        if (callback == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            // Starting at -WINDOW_MS lets the first click through even when uptime is below 500,
            // e.g. 100 - (-500) = 600.
            private long last = -WINDOW_MS;

            @Override
            public void onClick(View v) {
                long now = SystemClock.uptimeMillis();
                // A click exactly 500 ms later counts. A dropped click does not move the window.
                if (now - last >= WINDOW_MS) {
                    last = now;
                    callback.rxOnClick(v);
                }
            }
        });
    }
}
