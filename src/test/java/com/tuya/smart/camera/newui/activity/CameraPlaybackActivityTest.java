/*
 * Drives the SD card playback screen, reached from the panel's Calendar button, through picking a
 * day in the calendar dialog, pause and play, snapshot and recording, moving on to the next piece,
 * seeking by a tap on the time line, and the no-card, empty-card and failed states. setUp fixes
 * the default zone to UTC, so days and times compared as text do not depend on the machine, and
 * tearDown closes every screen opened through CameraScreens. tap() sends a bare ACTION_UP at a
 * fraction of the time line's width, which the seek checks turn into a time by the span their
 * comments give. The helpers at the end find the dialog's progress bar, tell whether a calendar
 * cell is bold, which marks a day with recordings, and read the time label.
 */
package com.tuya.smart.camera.newui.activity;

import static com.tuya.smart.camera.newui.activity.CameraScreens.click;
import static com.tuya.smart.camera.newui.activity.CameraScreens.dialog;
import static com.tuya.smart.camera.newui.activity.CameraScreens.idle;
import static com.tuya.smart.camera.newui.activity.CameraScreens.shot;
import static com.tuya.smart.camera.newui.activity.CameraScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;
import com.tuya.smart.camera.newui.model.NewUICameraPlaybackPanelModel;
import com.alibaba.fastjson.JSON;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraPlaybackActivityTest {

    @Before
    public void setUp() {
        CameraScreens.reset();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        CameraScreens.closeAll();
    }

    private CameraPlaybackActivity open(String devId) {
        // Opens the screen for devId as the panel's Calendar button would.
        return CameraScreens.start(CameraPlaybackActivity.class, CameraScreens.openFromPanel(devId, true, "Calendar"), 1500).get();
    }

    private static void tap(View view, float fraction) {
        long now = SystemClock.uptimeMillis();
        // Sends only an UP at y 10, with x a fraction of the width; on an 08:00 to 10:00 line,
        // 0.005 of 7200 s is 36 s, so playback starts near 08:00:36.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() * fraction, 10, 0));
    }

    @Test
    public void sdCardPlaybackFromTheCalendar() throws Exception {
        CameraPlaybackActivity screen = open("cam01");
        // today has no recordings; the calendar marks 6 and 7 January 2025
        assertTrue(texts(screen.findViewById(R.id.fl_video)).contains("No recordings on this day"));
        screen.findViewById(R.id.tv_day).performClick();
        idle(500);
        // Steps back one month at a time until the January 2025 page shows.
        while (CameraScreens.find(dialog(), "2025-01") == null) {
            click(dialog(), "<");
            idle(300);
        }
        shot(dialog(), "playback-calendar");
        // Days with recordings are bold: 6 is, 8 is not.
        assertTrue(bold(CameraScreens.find(dialog(), "6")));
        assertFalse(bold(CameraScreens.find(dialog(), "8")));
        click(dialog(), "6");
        idle(1500);
        // Picking 6 shows that day on the day button and starts playback with the loading label
        // hidden.
        assertEquals("2025-01-06", ((TextView) screen.findViewById(R.id.tv_day)).getText().toString());
        assertTrue(CameraScreens.playing(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_loading).getVisibility());
        shot(screen.getWindow().getDecorView(), "playback-playing");

        // Pause and Play each take effect within the idle that follows.
        click(screen.getWindow().getDecorView(), "Pause");
        idle(300);
        assertFalse(CameraScreens.playing(screen));
        click(screen.getWindow().getDecorView(), "Play");
        idle(300);
        assertTrue(CameraScreens.playing(screen));

        // A snapshot and a two-second recording each show their tip and leave at least two files
        // in the record folder.
        click(screen.getWindow().getDecorView(), "Snapshot");
        idle(300);
        assertTrue(texts(screen.findViewById(R.id.ll_photo)).contains("Snapshot saved"));
        click(screen.getWindow().getDecorView(), "Record");
        idle(2000);
        click(screen.getWindow().getDecorView(), "Stop recording");
        idle(300);
        assertTrue(texts(screen.findViewById(R.id.ll_photo)).contains("Recording saved"));
        assertTrue(new File(com.tuya.smart.camera.utils.Constants.recordPath("cam01")).list().length >= 2);

        // the first piece (08:00:00 to 08:01:00) ends: playback goes on with the next one (09:00:00)
        idle(65_000);
        // 65 s covers the rest of the one-minute first piece, so playback must already be on the
        // 09:00 piece.
        assertTrue(CameraScreens.playing(screen));
        // The failure message carries the time and the video area's texts to show what played
        // instead.
        assertTrue(time(screen) + texts(screen.findViewById(R.id.fl_video)), time(screen).startsWith("09:00:"));
        // a tap on the time line plays from there: the time line spans 08:00 to 10:00
        tap(screen.findViewById(R.id.time_line), 0.005f);
        idle(1500);
        assertTrue(time(screen), time(screen).startsWith("08:00:3"));
    }

    @Test
    public void playbackWithoutAPiecePlaysTheCurrentOneAgain() {
        // Built directly with a handler that returns true for every message, so no screen is
        // needed.
        NewUICameraPlaybackPanelModel model = new NewUICameraPlaybackPanelModel(RuntimeEnvironment.getApplication(),
                new SafeHandler(Looper.getMainLooper(), msg -> true), "cam01");
        TimePieceBean piece = new TimePieceBean();
        model.startPlayback(piece);
        // A null piece replays the current one, so the model keeps the very same bean.
        model.startPlayback(null);
        assertSame(piece, model.getCurrentTimePieceBean());
        model.onDestroy();
    }

    @Test
    public void absentOrEmptyCardAndAPieceThatWillNotPlay() throws Exception {
        // the garage camera has no SD card
        CameraPlaybackActivity none = CameraScreens.start(CameraPlaybackActivity.class,
                CameraScreens.intent(CameraPlaybackActivity.class, "cam02"), 500).get();
        assertEquals(Arrays.asList("No SD card in the camera"), texts(none.findViewById(R.id.fl_video)));
        // Play stays disabled without a card.
        assertFalse(none.findViewById(R.id.btn_play).isEnabled());

        // a camera whose card holds nothing: no day of the calendar is marked
        DeviceBean empty = JSON.parseObject(JSON.toJSONString(TuyaHomeSdk.getDataInstance().getDeviceBean("cam01")), DeviceBean.class);
        empty.setDevId("cam03");
        empty.setName("Porch camera");
        TuyaHomeSdk.getDataInstance().getHomeBean().getDeviceList().add(empty);
        CameraPlaybackActivity screen = open("cam03");
        assertTrue(texts(screen.findViewById(R.id.fl_video)).contains("No recordings on this day"));
        shot(screen.getWindow().getDecorView(), "playback-empty-card");
        screen.findViewById(R.id.tv_day).performClick();
        idle(500);
        // Checks days 1 to 28, which every month has, so no lookup asks for a cell the month
        // lacks.
        for (int day = 1; day <= 28; day++) {
            assertFalse(bold(CameraScreens.find(dialog(), String.valueOf(day))));
        }
    }

    @Test
    public void aPieceTheCardCannotPlayShowsTheFailedState() throws Exception {
        CameraPlaybackActivity screen = open("cam01");
        CameraScreens.pickDay(screen, "7");
        assertTrue(CameraScreens.playing(screen));
        // the time line spans 09:00 to 11:00; the piece at 10:00 is broken
        tap(screen.findViewById(R.id.time_line), 0.505f);
        idle(1000);
        assertEquals(Arrays.asList("The video did not start", "Retry"), texts(screen.findViewById(R.id.fl_video)));
        shot(screen.getWindow().getDecorView(), "playback-failed");
    }

    /** A month of no recordings asked again is answered from the month cache (keyed "yyyyMM") at once. */
    @Test
    public void aMonthAskedAgainIsAnsweredFromTheCache() throws Exception {
        CameraPlaybackActivity screen = open("cam01");
        screen.findViewById(R.id.tv_day).performClick();
        idle(500);
        // Goes back until September shows in either year, then one month forward and back, so
        // September is asked for a second time.
        while (CameraScreens.find(dialog(), "2026-09") == null && CameraScreens.find(dialog(), "2025-09") == null) {
            click(dialog(), "<");
            idle(300);
        }
        click(dialog(), ">");
        idle(300);
        click(dialog(), "<");
        // idle() runs only what is due now without moving the clock, so an answer waiting on a
        // delay would leave the spinner visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, spinner(dialog()).getVisibility());
    }

    /**
     * Depth-first search that returns the first ProgressBar under root; the loop condition also
     * stops at any view that is not a ViewGroup.
     */
    private static View spinner(View root) {
        if (root instanceof ProgressBar) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = spinner(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean bold(View cell) {
        // A null typeface counts as not bold.
        Typeface typeface = ((TextView) cell).getTypeface();
        return typeface != null && typeface.isBold();
    }

    private static String time(CameraPlaybackActivity screen) {
        return ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
    }
}
