/*
 * Each start replaces the alert: any earlier sound and vibration are released first, then an
 * optional vibration and an optional MediaPlayer playback are set up from the intent's extras.
 * Both are kept in fields shared with stop(), which onDestroy also calls, so stopping the service
 * ends them. The service cannot be bound, only started.
 */
package com.tuyasmart.stencil.component.media;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays the bell named by INTENT_MEDIA_PLAY (a URI), once or looped by INTENT_MEDIA_LOOP, and
 * vibrates while it plays when INTENT_MEDIA_SHAKE is 1. Stopping the service stops both.
 */
public class PlayMediaService extends Service {
    private MediaPlayer player;
    private Vibrator vibrator;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Releasing the previous player and vibration first means a second start replaces the
        // alert rather than playing two at once.
        stop();
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String media = intent.getStringExtra("INTENT_MEDIA_PLAY");
        boolean loop = intent.getBooleanExtra("INTENT_MEDIA_LOOP", false);
        if (intent.getIntExtra("INTENT_MEDIA_SHAKE", 0) == 1) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Pattern: no delay, 800 ms on, 600 ms off; repeat index 0 loops the whole pattern and
            // -1 plays it once, matching whether the sound loops.
            vibrator.vibrate(new long[]{0, 800, 600}, loop ? 0 : -1);
        }
        if (!TextUtils.isEmpty(media)) {
            try {
                // The player is stored in the field before setup, so if setDataSource or prepare
                // throws, the half-made player is still released by the next stop().
                player = new MediaPlayer();
                player.setDataSource(this, Uri.parse(media));
                player.setLooping(loop);
                // prepare() is synchronous, so start() runs only once the media is ready.
                player.prepare();
                player.start();
            } catch (Exception e) {
                Log.e("PlayMediaService", "cannot play " + media + ": " + e);
            }
        }
        return START_NOT_STICKY;
    }

    private void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
