/*
 * Starts and stops PlayMediaService to play a bell sound. The start intent carries the chosen
 * bell's media URI, a shake flag and a loop flag, and stopping just stops the service. startMedia
 * is the non-looping shortcut.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tuyasmart.stencil.component.media.PlayMediaService;

/**
 * 门铃服务管理
 */
public class RingtonePlayer {


    public static void startMedia(Context ctx, boolean isShake, BellType bellType) {
        startMediaWithLoop(ctx, isShake, false, bellType);
    }

    public static void startMediaWithLoop(Context ctx, boolean isShake, boolean isLoop, BellType bellType) {
        Intent startIntent = new Intent(ctx, PlayMediaService.class);
        // A null bell type sends an empty URI string instead of failing here.
        startIntent.putExtra("INTENT_MEDIA_PLAY", bellType == null ? "" : bellType.mediaFile);
        // The shake flag travels as an int, 1 or 0, while the loop flag travels as a boolean.
        startIntent.putExtra("INTENT_MEDIA_SHAKE", isShake ? 1 : 0);
        startIntent.putExtra("INTENT_MEDIA_LOOP", isLoop);
        ctx.startService(startIntent);
    }

    /**
     * 停止门铃服务
     */
    public static void stopMedia(Context ctx) {
        Intent stopIntent = new Intent(ctx, PlayMediaService.class);
        ctx.stopService(stopIntent);
    }

}
