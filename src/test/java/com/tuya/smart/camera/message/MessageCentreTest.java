/*
 * Drives the camera message centre under Robolectric, opening it from the camera panel or from its
 * own intent, and checks what its screens show and which cloud requests it records. Before each
 * test the stub JSON files are copied into a temporary folder, with media URLs rewritten to local
 * file URIs and message times shifted onto today. The standin.cloud property is then pointed at
 * that copy, and a test may overwrite a file there before it opens a screen. The default time zone
 * is set to UTC for the run and put back afterwards. Tests advance the main looper with idle, find
 * views by text or by type through small recursive helpers, and save screenshots with shot.
 */
package com.tuya.smart.camera.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.message.activity.CameraMessageCenterActivity;
import com.tuya.smart.camera.message.activity.CameraVideoPlayerActivity;
import com.tuya.smart.camera.message.videoplayer.VideoPlayerController;
import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.camera.newui.activity.CameraVideoActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The camera message centre as a user reaches it from the camera panel: the list, its delete, and the three
 * viewers it opens. The stand-in cloud answers from a copy of stubs/stand-in-cloud whose media are local files.
 * Screens are written to target/shots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageCentreTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Temporary folder that holds the rewritten copy; write targets it, so cloudCopy must set it
     * before any test writes.
     */
    private File cloud;
    /**
     * The list API name that lastList looks for, with .json appended.
     */
    private static final String LIST = "tuya.m.msg.list.by.json.json";
    /**
     * Captured when the instance is built, before cloudCopy switches to UTC, so restore can put
     * the machine's zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void cloudCopy() throws Exception {
        // With UTC as the default zone, times formatted and days computed in that zone give the
        // same results on every machine, such as the 17:02 row and the startTime of a picked day.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        cloud = tmp.newFolder("cloud");
        // For an existing directory, toURI ends in a slash, so replacing the URL prefix with it
        // turns each media link into a local file URI.
        String media = new File("stubs/stand-in-cloud/media").getAbsoluteFile().toURI().toString();
        // Only plain files are copied; the media folder stays where it is and is reached through
        // the rewritten URIs.
        for (File f : new File("stubs/stand-in-cloud").listFiles()) {
            if (f.isFile()) {
                String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                write(f.getName(), json.replace("http://127.0.0.1:8000/", media));
            }
        }
        // the stand-in's messages, all of 12 December 2025, moved to today, the day the centre opens on
        JSONObject list = JSON.parseObject(new String(Files.readAllBytes(new File(cloud, LIST).toPath()), StandardCharsets.UTF_8));
        // The loop edits rows in place and adds none, so re-reading the size on each pass is
        // stable.
        for (int i = 0; i < list.getJSONArray("datas").size(); i++) {
            JSONObject row = list.getJSONArray("datas").getJSONObject(i);
            // Adds the whole days between today's epoch day and the fixed day, in seconds, and
            // keeps each message's time of day. If today is 3 epoch days after it, 3 * 86400 =
            // 259200 is added to every time. Here time is in seconds, unlike currentTimeMillis.
            row.put("time", row.getLongValue("time") + (System.currentTimeMillis() / 86400000 - 1765497600 / 86400) * 86400);
        }
        // Overwrites the list file in the copy; the files under stubs are only read.
        write(LIST, list.toJSONString());
        System.setProperty("standin.cloud", cloud.getPath());
        // Drops requests recorded by earlier tests, so lastList and the REQUESTS.size() - 1
        // lookups see only this test's calls.
        Business.REQUESTS.clear();
        TuyaCameraSDK.reload();
    }

    @After
    public void restore() {
        // The temporary folder is deleted after each test, so the property would otherwise name a
        // missing path.
        System.clearProperty("standin.cloud");
        TimeZone.setDefault(zone);
    }

    @Test
    public void theMessageListOpensFromThePanelWithClassesDaysAndRows() throws Exception {
        // The panel gets its camera id from the extra that camera() adds.
        Activity panel = Robolectric.buildActivity(CameraPanelActivity.class, camera(new Intent())).setup().get();
        // Three seconds of looper time, counted in tenths, for the panel to load.
        idle(30);
        // Drains every intent queued so far, so that the getNextStartedActivity call below returns
        // the intent started by the Motion tap.
        while (shadowOf(panel).getNextStartedActivity() != null) {
            // what the panel started itself (its permission request)
        }
        click(panel, "Motion");
        idle(2);
        Intent next = shadowOf(panel).getNextStartedActivity();
        // Robolectric only records the started intent; the next line builds the centre from it by
        // hand.
        assertEquals(CameraMessageCenterActivity.class.getName(), next.getComponent().getClassName());
        CameraMessageCenterActivity centre = Robolectric.buildActivity(CameraMessageCenterActivity.class, next).setup().get();
        idle(30);
        shot(centre, "1-list");
        RecyclerView rows = (RecyclerView) centre.findViewById(R.id.camera_more_motion_rv);
        assertEquals(6, rows.getAdapter().getItemCount());
        // The date part is today's date in UTC, which holds only because cloudCopy moved the
        // messages onto today.
        assertTrue(texts(rows).contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 17:02"));
        assertTrue(texts(rows).contains("Motion detected"));

        centre.findViewById(R.id.class_selector_tv).performClick();
        idle(2);
        shot(centre, "1-classes");
        click(centre.findViewById(R.id.message_center_type_rv), "Doorbell");
        idle(5);
        // The newest list request carries the chosen class as msgCode.
        assertEquals("ipc_doorbell", lastList().getString("msgCode"));
        assertEquals("Doorbell", ((TextView) centre.findViewById(R.id.class_selector_tv)).getText().toString());

        centre.findViewById(R.id.date_selector_tv).performClick();
        idle(5);
        shot(centre, "1-calendar");
        // Opening the calendar asks the cloud which days have messages, so that query is the last
        // request recorded.
        assertEquals("tuya.m.msg.days.by.json", Business.REQUESTS.get(Business.REQUESTS.size() - 1).getApiName());
        click(centre.findViewById(R.id.message_center_calendar_layout), "8");
        idle(5);
        // Midnight of day 8 of the current month in UTC. MILLISECOND is left as it is, which does
        // no harm because dividing by 1000 drops it.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.DAY_OF_MONTH, 8);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        JSONObject query = lastList();
        assertEquals(day.getTimeInMillis() / 1000, query.getLongValue("startTime"));
        // endTime is the last second of that day: start + 86399, one less than the 86400 seconds
        // in a day.
        assertEquals(day.getTimeInMillis() / 1000 + 86399, query.getLongValue("endTime"));
        assertEquals("ipc_doorbell", query.getString("msgCode"));
        assertEquals(View.GONE, centre.findViewById(R.id.message_center_calendar_layout).getVisibility());
    }

    @Test
    public void anEmptyDayShowsTheEmptyTextAndNoSelect() throws Exception {
        // Replaces the list file before the centre opens, so its first list request comes back
        // with no rows.
        write(LIST, "{\"totalCount\":0,\"datas\":[]}");
        CameraMessageCenterActivity centre = centre();
        shot(centre, "1-empty");
        assertEquals(View.VISIBLE, centre.findViewById(R.id.empty_tv).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.camera_more_motion_rv).getVisibility());
        // With nothing to pick, the select action stays disabled.
        assertFalse(toolbar(centre).getMenu().findItem(R.id.action_choice).isEnabled());
    }

    @Test
    public void pickedMessagesAreRemovedThroughTheCloud() throws Exception {
        CameraMessageCenterActivity centre = centre();
        // Enters select mode through the toolbar menu, as tapping the action item would.
        toolbar(centre).getMenu().performIdentifierAction(R.id.action_choice, 0);
        idle(2);
        TextView delete = (TextView) centre.findViewById(R.id.camera_message_delete_confirm);
        // The delete label counts picked rows, so it starts at zero.
        assertEquals("Delete (0)", delete.getText().toString());
        delete.performClick();
        idle(2);
        // Deleting with nothing picked shows a toast; its text is found by walking the toast's
        // view tree.
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("No data"));

        RecyclerView rows = (RecyclerView) centre.findViewById(R.id.camera_more_motion_rv);
        // In select mode a row tap toggles its pick; the first two rows are the ones whose ids
        // appear in the remove call.
        rows.getChildAt(0).performClick();
        idle(1);
        rows.getChildAt(1).performClick();
        idle(8);
        shot(centre, "2-picked");
        assertEquals("Delete (2)", delete.getText().toString());
        delete.performClick();
        idle(5);
        // The remove call is the last recorded request, and its ids are joined with commas in one
        // post field.
        ApiParams remove = Business.REQUESTS.get(Business.REQUESTS.size() - 1);
        assertEquals("tuya.m.msg.remove", remove.getApiName());
        assertEquals("9001,9002", remove.getPostData().get("ids"));
        shot(centre, "2-removed");
        // Six rows minus the two removed leave four, and none of the remaining rows reads Motion
        // detected.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(texts(rows).contains("Motion detected"));
        // The count goes back to zero once the picked rows are gone.
        assertEquals("Delete (0)", delete.getText().toString());
    }

    @Test
    public void anAlarmPictureShowsAndSoundsTheSiren() throws Exception {
        // Tapping the snapshot of row 0, a picture message, opens the video screen showing the
        // still.
        Activity viewer = openMedia(0, CameraVideoActivity.class);
        shot(viewer, "3-picture");
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.iv_pic).getVisibility());
        View siren = viewer.findViewById(R.id.tv_siren);
        assertEquals(View.VISIBLE, siren.getVisibility());
        // The siren tap opens a confirmation dialog; the test takes the latest dialog Robolectric
        // has seen and presses its confirm button.
        siren.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        idle(5);
        // The command appears on device cam01 as dp 159 set to true.
        assertEquals(Boolean.TRUE, TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps().get("159"));
    }

    @Test
    public void aVideoMessagePlaysInThePlayer() throws Exception {
        // Row 2 holds a video message; cloudCopy rewrote its URL to a local file, hence the check
        // on the suffix.
        Activity viewer = openMedia(2, CameraVideoActivity.class);
        VideoView video = find(viewer.findViewById(R.id.video_player_item_1), VideoView.class);
        assertTrue(shadowOf(video).getVideoURIString().endsWith("media/alarm.mp4"));
        // Robolectric's VideoView does not prepare media by itself, so the prepared callback is
        // fired by hand.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        idle(2);
        shot(viewer, "4-video");
        assertTrue(video.isPlaying());
        assertEquals(View.GONE, viewer.findViewById(R.id.play_btn).getVisibility());
    }

    @Test
    public void anEncryptedClipPlaysPausesSeeksAndMutes() throws Exception {
        // Row 1 is an encrypted clip, which opens the dedicated player with its key in the intent.
        CameraVideoPlayerActivity player = openMedia(1, CameraVideoPlayerActivity.class);
        assertEquals("6d0d364df32e5e53", player.getIntent().getStringExtra("encryptKey"));
        // After 3.5 s of looper time, the bar must have moved at least 3000 of its 10000 steps.
        idle(35);
        shot(player, "5-playing");
        SeekBar bar = (SeekBar) player.findViewById(R.id.media_controller_progress);
        assertEquals(10000, bar.getMax());
        assertTrue(bar.getProgress() >= 3000);
        // getMute is read for the same name and index throughout: 0 while the clip plays, 1 after
        // the pause.
        assertEquals(0, TuyaCameraSDK.getMute("tuya-ipc-cloud-message", 0));

        player.findViewById(R.id.video_play_iv).performClick();
        idle(5);
        shot(player, "5-paused");
        // The progress is kept so that the 2 s idle below can show the bar does not move while
        // paused.
        int paused = bar.getProgress();
        assertEquals(View.VISIBLE, player.findViewById(R.id.camera_stop_img).getVisibility());
        assertEquals(1, TuyaCameraSDK.getMute("tuya-ipc-cloud-message", 0));
        idle(20);
        assertEquals(paused, bar.getProgress());

        VideoPlayerController controller = (VideoPlayerController) player.findViewById(R.id.video_player_controller);
        // Simulates a drag by calling the controller's own tracking callbacks around setProgress,
        // so the seek takes effect on release.
        controller.onStartTrackingTouch(bar);
        bar.setProgress(8000);
        controller.onStopTrackingTouch(bar);
        idle(15);
        // 1.5 s after the seek to 8000, playback has moved on to 9000 or more and sound is on
        // again.
        assertTrue(bar.getProgress() >= 9000);
        assertEquals(0, TuyaCameraSDK.getMute("tuya-ipc-cloud-message", 0));
        idle(20);
        shot(player, "5-finished");
        // After another 2 s the clip has ended and the bar is back at 0.
        assertEquals(0, bar.getProgress());
    }

    // ---- the way there

    private CameraMessageCenterActivity centre() throws Exception {
        // Opens the centre for cam01 through its intent builder, bypassing the panel, then gives
        // it 3 s to load the list.
        CameraMessageCenterActivity centre = Robolectric.buildActivity(CameraMessageCenterActivity.class,
                CameraMessageCenterActivity.getCameraMoreMotionActivityIntent("cam01", null, RuntimeEnvironment.getApplication()))
                .setup().get();
        idle(30);
        return centre;
    }

    /** Taps the picture of a row and opens the screen it starts. */
    private <T extends Activity> T openMedia(int row, Class<T> type) throws Exception {
        // The row index counts laid-out children, so only rows visible on screen can be reached.
        CameraMessageCenterActivity centre = centre();
        RecyclerView rows = (RecyclerView) centre.findViewById(R.id.camera_more_motion_rv);
        rows.getChildAt(row).findViewById(R.id.iv_time_range_snapshot).performClick();
        Intent next = shadowOf(centre).getNextStartedActivity();
        // Fails at once if the tap starts a different screen from the one expected.
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle(20);
        return screen;
    }

    private static Intent camera(Intent intent) {
        return intent.putExtra("extra_camera_uuid", "cam01");
    }

    /**
     * Searches newest first, so the latest list query wins; returns null if no list request was
     * made, and the caller then fails on getString.
     */
    private JSONObject lastList() {
        for (int i = Business.REQUESTS.size() - 1; i >= 0; i--) {
            ApiParams p = Business.REQUESTS.get(i);
            if ("tuya.m.msg.list.by.json".equals(p.getApiName())) {
                // The query is posted as a JSON string under the json field.
                return JSON.parseObject((String) p.getPostData().get("json"));
            }
        }
        return null;
    }

    /**
     * Replaces any file of that name in the copy.
     */
    private void write(String name, String json) throws Exception {
        Files.write(new File(cloud, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    private static android.support.v7.widget.Toolbar toolbar(Activity activity) {
        return find(activity.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class);
    }

    /**
     * Advances Robolectric's main looper in 100 ms steps, with a 15 ms real sleep between steps so
     * background threads can post their results. For example, idle(30) is 3 s of looper time and
     * about 450 ms of wall time.
     */
    static void idle(int tenths) throws InterruptedException {
        for (int i = 0; i < tenths; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(15);
        }
    }

    static void shot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at 1 or more, because createBitmap rejects a zero size for a
        // view that has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        // Draws once, idles half a second, then draws again, so anything loaded in between appears
        // in the pass that is saved.
        decor.draw(new Canvas(bitmap));
        idle(5);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/shots");
        // mkdirs does no harm when the folder already exists.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Collects the text of every TextView in depth-first order, including hidden views, since
     * visibility is not checked.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /**
     * Fails the test, naming the text, when no view shows it.
     */
    static void click(View root, String text) {
        View found = findText(root, text);
        assertNotNull("no view says " + text, found);
        // as a finger would: the tap goes to the nearest view that takes clicks
        while (!found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        found.performClick();
    }

    /**
     * Depth-first search; the first view whose whole text equals the given text wins, and partial
     * matches do not count.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return (V) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
