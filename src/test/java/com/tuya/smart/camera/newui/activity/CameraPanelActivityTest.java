/*
 * Runs the live camera panel for cam01 and cam02 as a user drives it, checking live-view states,
 * sound and talk, saved files, the PTZ pad, device state and the control board against the camera,
 * the home's dps and the requests sent to the cloud. setUp reloads TuyaHomeSdk and TuyaCameraSDK
 * and clears recorded requests and logs, so each test starts from the home file's state. open()
 * builds the activity through create, start and resume with the device id as the extra_camera_uuid
 * extra, and idle() advances the main looper's clock so delayed connects, timers and answers run
 * in order. tearDown clears the camera info answer one test sets and ends the last opened panel's
 * lifecycle.
 */
package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.message.activity.CameraMessageCenterActivity;
import com.tuya.smart.camera.newui.model.ControlBoardModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.cmera.uiview.loading.LoadingItemView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The live camera panel over the stand-in camera library, home and cloud, as a user drives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CameraPanelActivityTest {
    /**
     * Kept so tearDown can end the lifecycle; tests that reopen a panel replace it, so tearDown
     * ends the latest one.
     */
    private ActivityController<CameraPanelActivity> controller;
    private CameraPanelActivity activity;

    @Before
    public void setUp() {
        TuyaHomeSdk.reload();
        TuyaCameraSDK.reload();
        Business.REQUESTS.clear();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        Business.respond("tuya.m.ipc.config.get", null);
        // Tests that never open a panel leave controller null.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void open(String devId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraPanelActivity.class).putExtra("extra_camera_uuid", devId);
        // Driving create, start and resume in order makes the panel begin waking and connecting
        // the camera at once, before any idling.
        controller = Robolectric.buildActivity(CameraPanelActivity.class, intent).create().start().resume();
        activity = controller.get();
    }

    private static void idle(long ms) {
        // idleFor advances the clock by ms and runs every main-looper task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void grant(String... permissions) {
        // Granting on the application makes permission checks from the activity pass as well.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private TuyaCameraSDK.Camera camera() {
        // The library's camera object for cam01's p2p id; cam02's is reached the same way under
        // p2p-cam02.
        return TuyaCameraSDK.camera("p2p-cam01");
    }

    private Map<String, Object> dps() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps();
    }

    private String text(int id) {
        View view = activity.findViewById(id);
        // Returns null for a view that is not visible, so one assertion checks both the text and
        // that it is shown; a visible view must be a TextView.
        return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : null;
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The control-board button with this word. */
    private View func(String word) {
        // Collects every word up to the match so a miss fails with the full board, and each child
        // must be a TextView; the words index always equals the child index.
        ViewGroup board = (ViewGroup) activity.findViewById(R.id.ll_control_board);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            words.add(((TextView) board.getChildAt(i)).getText().toString());
            if (words.get(i).equals(word)) {
                return board.getChildAt(i);
            }
        }
        throw new AssertionError(word + " not on the board " + words);
    }

    private List<String> board() {
        ViewGroup board = (ViewGroup) activity.findViewById(R.id.ll_control_board);
        List<String> words = new ArrayList<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            words.add(((TextView) board.getChildAt(i)).getText().toString());
        }
        return words;
    }

    private List<String> requests(String api) {
        List<String> devIds = new ArrayList<>();
        // Iterates a copy of REQUESTS; each matching request adds its devId, so two config calls
        // for cam01 give [cam01, cam01].
        for (ApiParams params : new ArrayList<>(Business.REQUESTS)) {
            if (params.getApiName().equals(api)) {
                devIds.add(String.valueOf(params.getPostData().get("devId")));
            }
        }
        return devIds;
    }

    private static boolean isPng(File file) throws Exception {
        // Compares the first four bytes with the start of the PNG signature; copyOf pads a shorter
        // file with zeros, so it never matches.
        byte[] head = Arrays.copyOf(Files.readAllBytes(file.toPath()), 4);
        return Arrays.equals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
    }

    @Test
    public void liveViewLoadsThenPlaysAndARefusingCameraOffersRetry() {
        open("cam01");
        // Before any idling the panel shows the waking state with its spinner and keeps Talk
        // disabled.
        assertTrue(shown(R.id.ll_video_state));
        assertTrue(shown(R.id.camera_loading_indicator));
        assertEquals("Waking the camera…", text(R.id.tv_video_state));
        assertFalse(func("Talk").isEnabled());
        idle(2000);
        assertFalse(shown(R.id.ll_video_state));
        assertTrue(camera().isConnected());
        assertTrue(camera().isPreviewing());
        // Reaching the playing state asked the cloud for cam01's camera config twice, and Talk is
        // enabled once the stream plays.
        assertEquals(Arrays.asList("cam01", "cam01"), requests("tuya.m.ipc.config.get"));
        assertTrue(func("Talk").isEnabled());
        // Ending the cam01 panel first keeps two panels from running at once.
        controller.pause().stop().destroy();

        // cam02's camera refuses to connect: the failure hides the spinner and offers Retry, and a
        // retry shows Connecting before failing again.
        open("cam02");
        idle(2000);
        assertEquals("Could not connect to the camera", text(R.id.tv_video_state));
        assertEquals("Retry", text(R.id.btn_video_retry));
        assertFalse(shown(R.id.camera_loading_indicator));
        activity.findViewById(R.id.btn_video_retry).performClick();
        assertEquals("Connecting to the camera…", text(R.id.tv_video_state));
        idle(2000);
        assertEquals("Could not connect to the camera", text(R.id.tv_video_state));
        assertFalse(TuyaCameraSDK.camera("p2p-cam02").isConnected());
    }

    @Test
    public void aCameraWithoutAP2pTypeSkillPlays() {
        // With the p2pType skill removed from cam01, the panel must still reach previewing.
        TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getSkills().remove("p2pType");
        open("cam01");
        idle(2000);
        assertTrue(camera().isPreviewing());
    }

    @Test
    public void anEmptyCameraInfoAnswerShowsTheConnectFailure() {
        // An answer of the literal text null for the camera info call ends in the same connect
        // failure as a refusing camera.
        Business.respond("tuya.m.ipc.config.get", params -> "null");
        open("cam01");
        idle(2000);
        assertEquals("Could not connect to the camera", text(R.id.tv_video_state));
    }

    @Test
    public void muteThenTalkAfterTheMicrophoneIsAllowed() {
        open("cam01");
        // The permission fragment is added as soon as the panel opens.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("permission"));
        idle(2000);
        assertEquals("Muted", text(R.id.tv_mute));
        activity.findViewById(R.id.camera_mute).performClick();
        idle(500);
        // One click unmutes: the camera reports mute 0 and the label turns to Sound on.
        assertEquals(0, camera().getMute());
        assertEquals("Sound on", text(R.id.tv_mute));

        // Without RECORD_AUDIO the Talk click only asks for it, with request code 11, and talking
        // does not start.
        func("Talk").performClick();
        idle(500);
        assertFalse(camera().isTalking());
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(11, shadowOf(activity).getLastRequestedPermission().requestCode);

        // After the grant the same click starts two-way talk, and a third click stops it.
        grant(Manifest.permission.RECORD_AUDIO);
        func("Talk").performClick();
        idle(500);
        assertTrue(camera().isTalking());
        // two-way talk keeps the sound on
        assertEquals(0, camera().getMute());
        func("Talk").performClick();
        idle(500);
        assertFalse(camera().isTalking());
    }

    @Test
    public void snapshotAndRecordingSaveFilesAndClaritySwitches() throws Exception {
        // Storage is granted before opening so the snapshot and recording can write their files.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("cam01");
        idle(3000);
        func("Snapshot").performClick();
        idle(500);
        assertEquals("Snapshot saved", text(R.id.tv_photo_tip));
        // The snapshot folder also holds the cover picture tuya_camera.png, so it is left out to
        // count only the new snapshot.
        File[] snapshots = new File(Constants.recordSnapshotPath("cam01")).listFiles((dir, name) -> !name.equals("tuya_camera.png"));
        assertEquals(1, snapshots.length);
        assertTrue(isPng(snapshots[0]));
        // the first frame also left the camera's cover picture
        assertTrue(isPng(new File(Constants.recordSnapshotPath("cam01"), "tuya_camera.png")));

        // After idling 3100 ms the timer reads 00:03, and Snapshot stays disabled while recording.
        func("Record").performClick();
        idle(3100);
        assertTrue(camera().isRecording());
        assertEquals("00:03", text(R.id.tv_record_time));
        assertFalse(func("Snapshot").isEnabled());
        func("Record").performClick();
        idle(500);
        assertNull(text(R.id.tv_record_time));
        assertEquals("Recording saved", text(R.id.tv_photo_tip));
        // Sorted by name, the recording folder must hold a .jpg first and an .mp4 second, and the
        // video must be longer than 24 bytes.
        String[] files = new File(Constants.recordPath("cam01")).list();
        Arrays.sort(files);
        assertEquals(2, files.length);
        assertTrue(files[0].endsWith(".jpg") && files[1].endsWith(".mp4"));
        assertTrue(new File(Constants.recordPath("cam01"), files[1]).length() > 24);

        assertEquals("HD", text(R.id.tv_clarity));
        // A click on the clarity label switches HD to SD, which the camera reports as clarity 2.
        activity.findViewById(R.id.tv_clarity).performClick();
        idle(500);
        assertEquals("SD", text(R.id.tv_clarity));
        assertEquals(2, camera().getClarity());
    }

    @Test
    public void ptzPadTurnsTheCameraWhileHeld() {
        open("cam01");
        // visible() attaches the window, so the pad gets laid out and its position in the window
        // can be checked.
        controller.visible();
        idle(2000);
        View pad = activity.findViewById(R.id.camera_ptz);
        assertFalse(shown(R.id.camera_ptz));
        // the PTZ button opens the PTZ screen
        func("PTZ").performClick();
        idle(10);
        assertEquals(CameraCloudPlatformActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // turned to landscape, a tap on the video shows the pad over the full-screen video
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        long t = SystemClock.uptimeMillis();
        View video = activity.findViewById(R.id.camera_video_view);
        // A down and an up at the same point 50 ms apart form a tap on the video, which shows the
        // pad in landscape.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(10);
        assertTrue(shown(R.id.camera_ptz));
        // the whole pad lies inside the window
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        assertTrue(pad.getHeight() > 0 && at[0] >= 0 && at[1] >= 0 && at[1] + pad.getHeight() <= activity.getWindow().getDecorView().getHeight());
        // Measuring, laying out and drawing the pad at a fixed 300 by 300 gives known coordinates,
        // so the press at (20, 150) lands midway down its left side.
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);
        pad.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        t = SystemClock.uptimeMillis();
        // While the press is held, the value 6 is written to 119 and the camera's ptz value reads
        // 6.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 150, 0));
        idle(200);
        assertEquals("6", dps().get("119"));
        assertEquals("6", camera().getPtz());
        // Releasing stops the turn: 116 is written true and the camera's ptz value clears.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 20, 150, 0));
        idle(200);
        assertEquals(true, dps().get("116"));
        assertNull(camera().getPtz());
    }

    @Test
    public void deviceStateWakeSignalUpgradeAndSleep() {
        open("cam01");
        idle(2000);
        // the low-power camera (not awake in the home file) was woken before it was connected
        assertEquals(true, dps().get("149"));
        assertEquals("Wi-Fi 76%", text(R.id.tv_wifi_signal));
        assertEquals("Firmware 2.1.0 is ready to install", text(R.id.tv_upgrade));
        // The upgrade check is requested once, for cam01.
        assertEquals(Arrays.asList("cam01"), requests("tuya.m.camera.hardware.upgrade.get"));

        // Sleep writes true to 105 and drops the connection, and the video state then offers to
        // wake the camera.
        activity.findViewById(R.id.tv_sleep).performClick();
        idle(1000);
        assertEquals(true, dps().get("105"));
        assertTrue(camera().isSleeping());
        assertFalse(camera().isConnected());
        assertEquals("The camera is asleep", text(R.id.tv_video_state));
        assertEquals("Wake the camera", text(R.id.btn_video_retry));

        // Waking writes false back to 105, hides the video state and previews again.
        activity.findViewById(R.id.btn_video_retry).performClick();
        idle(2000);
        assertEquals(false, dps().get("105"));
        assertFalse(shown(R.id.ll_video_state));
        assertTrue(camera().isPreviewing());
        controller.pause().stop().destroy();

        // a shared camera may neither sleep nor be told of upgrades
        open("cam02");
        idle(2000);
        assertFalse(shown(R.id.tv_sleep));
        assertFalse(shown(R.id.tv_upgrade));
    }

    @Test
    public void controlBoardButtonsDoWhatTheirClickSays() {
        open("cam01");
        idle(2000);
        // The preview board shows six buttons in this order.
        assertEquals(Arrays.asList("Motion", "Talk", "PTZ", "Record", "Snapshot", "Light"), board());
        func("Light").performClick();
        idle(300);
        assertEquals(true, dps().get("138"));
        func("Motion").performClick();
        idle(10);
        Intent started = null;
        // Drains every recorded intent and keeps the last one that names a component, skipping any
        // without one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                started = next;
            }
        }
        assertEquals(CameraMessageCenterActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("cam01", started.getStringExtra("extra_camera_uuid"));

        // Switching to the playback tab stops the preview and swaps in the playback buttons.
        activity.findViewById(R.id.tv_tab_playback).performClick();
        idle(300);
        assertFalse(camera().isPreviewing());
        assertEquals(Arrays.asList("Calendar", "Record", "Snapshot", "Cloud"), board());
        // before a day plays back, only the calendar can be used
        assertTrue(func("Calendar").isEnabled());
        assertFalse(func("Cloud").isEnabled());
        func("Calendar").performClick();
        idle(10);
        assertEquals(CameraPlaybackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_tab_preview).performClick();
        idle(1000);
        assertTrue(camera().isPreviewing());

        final List<Integer> posted = new ArrayList<>();
        // A second model whose handler records each message's what, so the mapping from button key
        // to message is checked without the screen.
        ControlBoardModel model = new ControlBoardModel(activity, new SafeHandler(Looper.getMainLooper(), (Message msg) -> posted.add(msg.what)), "cam01");
        model.onFuncClick("cloud");
        model.onFuncClick("ptz");
        idle(10);
        // cloud posts MSG_GOTO_CLOUD and ptz posts MSG_SHOW_PTZ, in click order.
        assertEquals(Arrays.asList(ControlBoardModel.MSG_GOTO_CLOUD, ControlBoardModel.MSG_SHOW_PTZ), posted);
        model.onDestroy();
    }

    @Test
    public void muteButtonShowsTheIndicatorUntilTheCameraAnswers() {
        open("cam01");
        idle(2000);
        LoadingItemView mute = (LoadingItemView) activity.findViewById(R.id.camera_mute);
        // Right after the click the first child hides and the second shows; once the camera
        // answers within idle(500) they swap back.
        mute.performClick();
        assertEquals(View.GONE, mute.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, mute.getChildAt(1).getVisibility());
        idle(500);
        assertEquals(View.VISIBLE, mute.getChildAt(0).getVisibility());
        assertEquals(View.GONE, mute.getChildAt(1).getVisibility());
    }
}
