/*
 * Exercises CameraCloudActivity with the shared CameraScreens helpers, giving canned answers
 * through Business.respond for the service status, the prefix query and the timeline query. open()
 * follows the user's path: it plays back a day from the panel's calendar first, then taps Cloud;
 * other tests start the screen straight from an intent. The tests cover playback from a time, the
 * player controls, a tap on the time line, switching days, failed queries that end the loading,
 * and the purchase page shown when the service is missing or expired. Each test starts from
 * CameraScreens.reset with UTC as the default zone, and ends by closing every screen and passing
 * null to respond for each API.
 */
package com.tuya.smart.camera.newui.activity;

import static com.tuya.smart.camera.newui.activity.CameraScreens.click;
import static com.tuya.smart.camera.newui.activity.CameraScreens.idle;
import static com.tuya.smart.camera.newui.activity.CameraScreens.shot;
import static com.tuya.smart.camera.newui.activity.CameraScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.TimeZone;

import unnamed.GroupInfoHolder;
import unnamed.HybridWebActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraCloudActivityTest {

    @Before
    public void setUp() {
        // UTC keeps the day and clock labels asserted below the same on every machine.
        CameraScreens.reset();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        CameraScreens.closeAll();
        // Each API answered in these tests is handed null again once every screen is closed.
        Business.respond(CameraScreens.SERVED, null);
        Business.respond(PREFIXS, null);
        Business.respond(TIMELINE, null);
    }

    private static final String PREFIXS = "tuya.m.ipc.storage.prefixs.get";
    private static final String TIMELINE = "tuya.m.ipc.storage.timeline.get";

    /** The panel's cloud button works once a day was played back (from its calendar button). */
    private CameraCloudActivity open() {
        ActivityController<CameraPanelActivity> panel = CameraScreens.panel("cam01");
        // The calendar button's intent opens playback, and a day is picked there before Cloud is
        // tapped; the playback screen is destroyed before the panel resumes.
        ActivityController<CameraPlaybackActivity> playback = CameraScreens.start(CameraPlaybackActivity.class,
                CameraScreens.openFromBoard(panel, true, "Calendar"), 1500);
        CameraScreens.pickDay(playback.get(), "6");
        playback.pause().stop().destroy();
        panel.resume();
        idle(3000);
        return CameraScreens.start(CameraCloudActivity.class, CameraScreens.openFromBoard(panel, false, "Cloud"), 1000).get();
    }

    private static String time(CameraCloudActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
    }

    @Test
    public void cloudRecordingsPlayFromATime() throws Exception {
        // The service reports running, so the screen goes on to load recordings.
        Business.respond(CameraScreens.SERVED, params -> "{\"servedStatus\":\"running\"}");
        CameraCloudActivity screen = open();
        View root = screen.getWindow().getDecorView();
        // the last day with recordings plays from its first piece
        assertTrue(CameraScreens.waitFor(() -> time(screen).length() > 0, 10_000));
        assertEquals("2024-05-14", ((TextView) screen.findViewById(R.id.tv_day)).getText().toString());
        assertTrue(CameraScreens.playing(screen));
        assertTrue(time(screen), time(screen).startsWith("08:00:0"));
        shot(root, "cloud-playing");
        // the time line shows the day's event ranges (orange) over its pieces
        View line = screen.findViewById(R.id.time_line);
        // Draws the time line into its own bitmap and scans it for one exact ARGB colour; a single
        // matching pixel is enough.
        Bitmap drawn = Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888);
        line.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        assertTrue(Arrays.stream(pixels).anyMatch(p -> p == 0xFFF5A623));

        click(root, "Pause");
        idle(500);
        assertFalse(CameraScreens.playing(screen));
        click(root, "Play");
        idle(500);
        assertTrue(CameraScreens.playing(screen));
        // The button labels follow the state: after Muted is tapped, the button reads Sound on.
        click(root, "Muted");
        idle(500);
        assertTrue(texts(root).contains("Sound on"));
        click(root, "Snapshot");
        idle(500);
        assertTrue(texts(screen.findViewById(R.id.ll_photo)).contains("Snapshot saved"));
        click(root, "Record");
        // Records for 2000 of idle between the two taps before checking for the saved notice.
        idle(2000);
        click(root, "Stop recording");
        idle(500);
        assertTrue(texts(screen.findViewById(R.id.ll_photo)).contains("Recording saved"));

        // the time line spans 08:00 to 13:00: a tap at 09:00 plays from the next recording, 09:30
        long now = SystemClock.uptimeMillis();
        // Sends only an ACTION_UP, at 20% of the width: 0.2 of the five-hour span is one hour past
        // the start of the line.
        line.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, line.getWidth() * 0.2f, 10, 0));
        idle(1500);
        assertTrue(time(screen), time(screen).startsWith("09:30:0"));

        // the other day holds one piece
        click(root, "2024-05-14");
        idle(300);
        // The newest dialog is an AlertDialog whose item 0 is the other day.
        android.widget.ListView days = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("2024-05-13", days.getAdapter().getItem(0));
        // performItemClick with a null view picks position 0.
        days.performItemClick(null, 0, 0);
        assertTrue(CameraScreens.waitFor(() -> time(screen).startsWith("10:00:0"), 10_000));
    }

    @Test
    public void aFailedPieceOrPrefixQueryEndsTheLoading() {
        Business.respond(CameraScreens.SERVED, params -> "{\"servedStatus\":\"running\"}");
        // A null answer to the prefix query must still end the loading, with the no-recordings
        // text.
        Business.respond(PREFIXS, params -> null);
        // Opened directly from an intent rather than through the panel.
        CameraCloudActivity screen = CameraScreens.start(CameraCloudActivity.class, CameraScreens.intent(CameraCloudActivity.class, "cam01"), 3000).get();
        TextView loading = (TextView) screen.findViewById(R.id.tv_loading);
        assertEquals("No cloud recordings", loading.getText().toString());
        // Now the timeline query fails as well, and picking a day must end in the same text.
        Business.respond(TIMELINE, params -> null);
        click(screen.getWindow().getDecorView(), "2024-05-14");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        idle(3000);
        assertEquals("No cloud recordings", loading.getText().toString());
    }

    @Test
    public void withoutTheServiceItsStateAndThePurchasePageShow() throws Exception {
        // No SERVED answer is set here, and the screen shows the not-bought state.
        CameraCloudActivity screen = open();
        assertEquals(Arrays.asList("Cloud storage is not bought for this camera", "Buy cloud storage"),
                texts(screen.findViewById(R.id.fl_video)));
        // The play button is disabled while the service is missing.
        assertFalse(screen.findViewById(R.id.btn_play).isEnabled());
        click(screen.getWindow().getDecorView(), "Buy cloud storage");
        idle(500);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(HybridWebActivity.class.getName(), page.getComponent().getClassName());
        // The purchase URL carries the camera's instance and device ids, the language, the service
        // type and the current home id.
        assertEquals("https://ipc.example.com?instanceId=uuid-cam01&deviceId=uuid-cam01&lang=en&serveType=cloud_storage&homeId="
                + GroupInfoHolder.getInstance().getCurrentHomeId(),
                page.getStringExtra(HybridWebActivity.EXTRA_URI));
        // The web screen takes the address it was given as its title.
        HybridWebActivity web = CameraScreens.start(HybridWebActivity.class, page, 300).get();
        assertEquals(page.getStringExtra(HybridWebActivity.EXTRA_URI), web.getTitle().toString());

        // Switching the answer to expire and reopening the screen shows the expired text with the
        // same buy button.
        Business.respond(CameraScreens.SERVED, params -> "{\"servedStatus\":\"expire\"}");
        screen = CameraScreens.start(CameraCloudActivity.class, CameraScreens.intent(CameraCloudActivity.class, "cam01"), 1000).get();
        assertEquals(Arrays.asList("The cloud storage of this camera has expired", "Buy cloud storage"),
                texts(screen.findViewById(R.id.fl_video)));
        shot(screen.getWindow().getDecorView(), "cloud-expired");
    }
}
