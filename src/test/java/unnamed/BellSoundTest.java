/*
 * Starts a bell through RingtonePlayer, catches the service intent it sends, and starts
 * PlayMediaService with that intent. The MediaPlayer the service creates is captured so its
 * source, playback and looping can be checked along with the vibrator. Stopping the bell must stop
 * the service and end the vibration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.tuyasmart.stencil.component.media.PlayMediaService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BellSoundTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created after play() registers its listener is added here, in creation
     * order.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /** Starts the service with the intent the player sent, as the system would. */
    private ServiceController<PlayMediaService> play(Intent sent) {
        Uri uri = Uri.parse(sent.getStringExtra("INTENT_MEDIA_PLAY"));
        // Robolectric's shadow player only knows data sources registered here; this one lasts 700
        // ms and has no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(700, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Builds the service with the sent intent and runs onCreate, then onStartCommand with
        // flags 0 and start id 1.
        return Robolectric.buildService(PlayMediaService.class, sent).create().startCommand(0, 1);
    }

    @Test
    public void theChosenBellPlaysAndStops() {
        // Code 15 selects the doorbell sound; with both flags true, the player loops and the
        // device vibrates.
        RingtonePlayer.startMediaWithLoop(app, true, true, BellType.to(15));
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(PlayMediaService.class.getName(), sent.getComponent().getClassName());
        ServiceController<PlayMediaService> service = play(sent);

        MediaPlayer player = players.get(0);
        Uri doorbell = Uri.parse("android.resource://" + app.getPackageName() + "/" + com.tuya.smart.mediaplayer.R.raw.doorbell);
        assertEquals(DataSource.toDataSource(app, doorbell), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        RingtonePlayer.stopMedia(app);
        assertEquals(PlayMediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // destroy() runs the service's onDestroy, after which the vibrator has stopped.
        service.destroy();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }

    @Test
    public void bellTypesMapToTheirSounds() {
        assertEquals(BellType.SHORTBELL, BellType.to(12));
        assertEquals(BellType.LONGBELL, BellType.to(13));
        assertEquals(BellType.COMMON, BellType.to(14));
        assertTrue(BellType.LONGBELL.mediaFile.endsWith("/" + com.tuya.smart.mediaplayer.R.raw.longbell));
        // COMMON holds the system's default notification sound URI as a string.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(), BellType.COMMON.mediaFile);

        // Played once, without shaking.
        RingtonePlayer.startMedia(app, false, BellType.COMMON);
        Intent sent = shadowOf(app).getNextStartedService();
        // The default of -1 tells a missing extra apart from 0.
        assertEquals(0, sent.getIntExtra("INTENT_MEDIA_SHAKE", -1));
        play(sent);
        assertFalse(players.get(0).isLooping());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}
