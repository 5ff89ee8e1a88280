/*
 * Builds CameraMessageCenterActivity and CameraVideoPlayerActivity against a cloud folder made
 * fresh in a temporary folder for each test and set as the standin.cloud system property. The
 * answer to the message-list API is a JSON file in that folder: messages writes it, and deleting
 * it makes the list fail. Requests are read back from Business.REQUESTS, and lastList parses the
 * json body of the latest list request. The tests rerun the list by opening the class selector and
 * clicking its first class.
 */
package com.tuya.smart.camera.message;

import static com.tuya.smart.camera.message.MessageCentreTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.message.activity.CameraMessageCenterActivity;
import com.tuya.smart.camera.message.activity.CameraVideoPlayerActivity;
import com.tuya.smart.camera.widget.CalendarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.DensityUtils;

/** The rules the message list and the clip bar rest on: paging, stale pages, a failed list, the bar's colours. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File cloud;

    @Before
    public void cloud() throws Exception {
        // A new copy for each test means a file written or deleted in one test does not reach
        // another; only plain files are copied.
        cloud = tmp.newFolder("cloud");
        // The source folder is resolved against the working directory and must exist, or listFiles
        // returns null.
        for (File f : new File("stubs/stand-in-cloud").listFiles()) {
            if (f.isFile()) {
                Files.copy(f.toPath(), new File(cloud, f.getName()).toPath());
            }
        }
        System.setProperty("standin.cloud", cloud.getPath());
        // Clearing the shared request log makes its indexes count from this test.
        Business.REQUESTS.clear();
        TuyaCameraSDK.reload();
    }

    @After
    public void restore() {
        System.clearProperty("standin.cloud");
    }

    @Test
    public void pagesFollowOnUntilTheTotalAndAnOlderPageIsDropped() throws Exception {
        messages(25);
        CameraMessageCenterActivity centre = centre();
        RecyclerView rows = (RecyclerView) centre.findViewById(R.id.camera_more_motion_rv);
        // Of 25 messages, the first page shows 20 rows.
        assertEquals(20, rows.getAdapter().getItemCount());

        // Scrolling to the bottom asks for the next page at offset 20, which brings the rows to
        // 25. A second scroll sends no request because the total is reached.
        rows.scrollBy(0, 100000);
        idle(5);
        assertEquals(20, lastList().getIntValue("offset"));
        assertEquals(25, rows.getAdapter().getItemCount());
        int asked = Business.REQUESTS.size();
        rows.scrollBy(0, 100000);
        idle(5);
        assertEquals(asked, Business.REQUESTS.size());

        // a next page still on its way when the list is asked again: only the new list stays
        openClasses(centre);
        messages(40);
        queryAgain(centre);
        idle(5);
        rows.scrollBy(0, -100000);
        idle(1);
        rows.scrollBy(0, 100000);
        assertEquals(20, lastList().getIntValue("offset"));
        queryAgain(centre);
        idle(5);
        assertEquals(20, rows.getAdapter().getItemCount());
    }

    @Test
    public void aListTheCloudRefusesIsToldAndTheNextTryGoesOut() throws Exception {
        // Without its answer file, the list request fails and a "Failed" toast shows. After
        // messages writes 3, the next query goes out and fills 3 rows.
        new File(cloud, "tuya.m.msg.list.by.json.json").delete();
        CameraMessageCenterActivity centre = centre();
        assertEquals("Failed", ShadowToast.getTextOfLatestToast());
        messages(3);
        openClasses(centre);
        queryAgain(centre);
        idle(5);
        assertEquals(3, ((RecyclerView) centre.findViewById(R.id.camera_more_motion_rv)).getAdapter().getItemCount());
    }

    @Test
    public void theClipBarKeepsItsColoursWhenTurned() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraVideoPlayerActivity.class)
                .putExtra("extra_camera_uuid", "cam01").putExtra("playUrl", "https://clips/1").putExtra("encryptKey", "k");
        ActivityController<CameraVideoPlayerActivity> controller = Robolectric.buildActivity(CameraVideoPlayerActivity.class, intent).setup();
        idle(5);
        // Copies the current configuration with only the orientation changed. setQualifiers
        // switches the resources to match, so the recreated views read the landscape values.
        Configuration land = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(land);
        // In landscape the bar's background has alpha 0x4D; in portrait, 0xFF1F2128 is fully
        // opaque.
        assertEquals(0x4D000000, ((ColorDrawable) controller.get().findViewById(R.id.video_opera_ll).getBackground()).getColor());
        Configuration port = new Configuration(land);
        port.orientation = Configuration.ORIENTATION_PORTRAIT;
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange(port);
        assertEquals(0xFF1F2128, ((ColorDrawable) controller.get().findViewById(R.id.video_opera_ll).getBackground()).getColor());
        // Idling lets layout run, so the controller bar has its measured height of 44dp in pixels.
        idle(1);
        assertEquals(DensityUtils.dip2px(controller.get(), 44), controller.get().findViewById(R.id.video_player_controller).getHeight());
    }

    /**
     * The selector is opened so its class rows exist before queryAgain clicks one.
     */
    private static void openClasses(CameraMessageCenterActivity centre) throws InterruptedException {
        centre.findViewById(R.id.class_selector_tv).performClick();
        idle(2);
    }

    /** Runs the day's list again, as picking a class does. */
    private static void queryAgain(CameraMessageCenterActivity centre) {
        RecyclerView classes = (RecyclerView) centre.findViewById(R.id.message_center_type_rv);
        // getChildAt(0) is the first row on screen; it is null if the selector shows no rows.
        classes.getChildAt(0).performClick();
    }

    private CameraMessageCenterActivity centre() throws Exception {
        CameraMessageCenterActivity centre = Robolectric.buildActivity(CameraMessageCenterActivity.class,
                CameraMessageCenterActivity.getCameraMoreMotionActivityIntent("cam01", null, RuntimeEnvironment.getApplication()))
                .setup().get();
        idle(10);
        return centre;
    }

    /** The cloud's messages: total of them, today, a minute apart; the stand-in pages them. */
    private void messages(int total) throws Exception {
        JSONArray datas = new JSONArray();
        for (int i = 0; i < total; i++) {
            JSONObject m = new JSONObject();
            m.put("id", String.valueOf(i));
            m.put("msgCode", "ipc_motion");
            // Times are in seconds, one minute apart from today's local start: with 25 messages,
            // the last is 24 minutes after midnight.
            m.put("time", CalendarUtils.getTodayStart(System.currentTimeMillis()) / 1000 + i * 60);
            m.put("msgTypeContent", "Motion " + i);
            datas.add(m);
        }
        JSONObject answer = new JSONObject();
        answer.put("totalCount", total);
        answer.put("datas", datas);
        // The file is overwritten, so a change takes effect from the next list request on.
        Files.write(new File(cloud, "tuya.m.msg.list.by.json.json").toPath(), answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject lastList() {
        // The scan runs from the end so the latest list request is found; null if none was made.
        for (int i = Business.REQUESTS.size() - 1; i >= 0; i--) {
            ApiParams p = Business.REQUESTS.get(i);
            if ("tuya.m.msg.list.by.json".equals(p.getApiName())) {
                // The list query is sent as a JSON string under "json" and parsed back here.
                return JSON.parseObject((String) p.getPostData().get("json"));
            }
        }
        return null;
    }
}
