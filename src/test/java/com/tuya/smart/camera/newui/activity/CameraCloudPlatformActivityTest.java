/*
 * Drives the PTZ and cloud screen for cam01 through its memory points, its cruise, tracking and
 * human-filter switches and its cloud storage states, checking both the views and what reached the
 * camera or the cloud. Each test starts after CameraScreens.reset() with the default zone fixed to
 * UTC, so dates and times compared as text do not depend on the machine. Commands to the camera
 * are read back from cam01's dps in the home data, and cloud calls from Business.REQUESTS.
 * tearDown closes every opened screen and resets the answer for CameraScreens.SERVED, which one
 * test changes twice.
 */
package com.tuya.smart.camera.newui.activity;

import static com.tuya.smart.camera.newui.activity.CameraScreens.answerInput;
import static com.tuya.smart.camera.newui.activity.CameraScreens.click;
import static com.tuya.smart.camera.newui.activity.CameraScreens.idle;
import static com.tuya.smart.camera.newui.activity.CameraScreens.shot;
import static com.tuya.smart.camera.newui.activity.CameraScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.newui.model.CloudPlatformModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

import unnamed.HybridWebActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp-xhdpi")
public class CameraCloudPlatformActivityTest {
    /**
     * The screen under test, set by open(); the model-only test never sets it.
     */
    private CameraCloudPlatformActivity screen;

    @Before
    public void setUp() {
        CameraScreens.reset();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After
    public void tearDown() {
        CameraScreens.closeAll();
        // Puts back the answer for SERVED that cloudStorageStateEventsAndPurchase replaces with
        // running and expire, so the next test does not open with either.
        Business.respond(CameraScreens.SERVED, null);
    }

    private void open() {
        // Opens the screen for cam01 the way the panel's PTZ button reaches it and keeps the
        // started activity for the assertions.
        screen = CameraScreens.start(CameraCloudPlatformActivity.class, CameraScreens.openFromPanel("cam01", false, "PTZ"), 1000).get();
    }

    /**
     * The container of the memory-point rows; texts() gives their labels in on-screen order.
     */
    private View points() {
        return screen.findViewById(R.id.ll_points);
    }

    /** The dp the camera holds now, as the stand-in home keeps it. */
    private static Object dp(String id) {
        return TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps().get(id);
    }

    /**
     * Scans every recorded request and keeps overwriting last, so the most recent call of api
     * wins; returns null when api was never called.
     */
    private static Map<String, Object> posted(String api) {
        ApiParams last = null;
        for (ApiParams params : Business.REQUESTS) {
            if (params.getApiName().equals(api)) {
                last = params;
            }
        }
        return last == null ? null : last.getPostData();
    }

    /** An update finds the device gone; the model resumes after the shared camera was released. */
    @Test
    public void aModelWhoseDeviceIsGoneResumesWithoutACamera() {
        // The handler returns true for every message, so the model can run without a screen to
        // receive what it posts.
        CloudPlatformModel model = new CloudPlatformModel(RuntimeEnvironment.getApplication(), "cam01", new SafeHandler(android.os.Looper.getMainLooper(), msg -> true));
        // Taking cam01 out of the home's device list before the update is what makes the model
        // find the device gone.
        TuyaHomeSdk.getDataInstance().getHomeBean().getDeviceList().remove(TuyaHomeSdk.getDataInstance().getDeviceBean("cam01"));
        model.onEventMainThread(new CameraNotifyModel("cam01", CameraNotifyModel.ACTION.DEVICE_UPDATE, CameraNotifyModel.SUB_ACTION.NONE, 1, null, null, null));
        // The shared camera is released between the update and onResume; the assertion then checks
        // that resuming does not set it up again.
        TuyaSmartCameraFactory.onDestroyTuyaSmartCamera();
        model.onResume();
        assertFalse(TuyaSmartCameraFactory.isInitTuyaSmartCamera());
        model.onDestroy();
    }

    @Test
    public void memoryPointsListedAddedVisitedRenamedAndDeleted() throws Exception {
        open();
        // listed by point id: 1, 2, 10
        assertEquals(Arrays.asList("Gate", "Door", "Window"), texts(points()));
        // Visiting Door writes a command carrying Door's point id 2 with type 3, and the list
        // keeps Door.
        click(points(), "Door");
        idle(500);
        assertEquals("{\"data\":{\"mpId\":\"2\"},\"type\":3}", dp("178"));
        assertTrue(texts(points()).contains("Door"));

        // Adding sends only the typed name, with type 1, and the new point joins the end of the
        // list.
        click(screen.getWindow().getDecorView(), "Add at the current position");
        answerInput("Porch");
        idle(1000);
        assertEquals("{\"data\":{\"name\":\"Porch\"},\"type\":1}", dp("178"));
        assertEquals(Arrays.asList("Gate", "Door", "Window", "Porch"), texts(points()));

        // A long click starts the rename, which goes to the cloud rather than the camera; the id
        // posted is the device id, a dash and the point id, so Gate gives cam01-1.
        CameraScreens.find(points(), "Gate").performLongClick();
        answerInput("Garden gate");
        idle(500);
        assertEquals("cam01-1", posted("tuya.m.ipc.memory.point.rename").get("id"));
        assertEquals(Arrays.asList("Garden gate", "Door", "Window", "Porch"), texts(points()));
        shot(screen.getWindow().getDecorView(), "ptz-points");

        click(screen.getWindow().getDecorView(), "Edit");
        // Robolectric records the started intent without launching it, so the edit screen is
        // started by hand from that intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        CameraCloudPlatformCollectionEditActivity edit = CameraScreens.start(CameraCloudPlatformCollectionEditActivity.class, intent, 500).get();
        View list = edit.findViewById(R.id.ll_points);
        assertEquals(Arrays.asList("Garden gate", "Door", "Window", "Porch"), texts(list));
        // nothing checked: no command goes to the camera
        click(edit.getWindow().getDecorView(), "Delete");
        idle(500);
        // Still the add command from before, which shows that deleting with nothing checked sent
        // nothing.
        assertEquals("{\"data\":{\"name\":\"Porch\"},\"type\":1}", dp("178"));
        ((CompoundButton) CameraScreens.find(list, "Door")).setChecked(true);
        ((CompoundButton) CameraScreens.find(list, "Window")).setChecked(true);
        shot(edit.getWindow().getDecorView(), "ptz-edit");
        // Deleting the two checked points writes one command with type 2, and only the unchecked
        // rows stay.
        click(edit.getWindow().getDecorView(), "Delete");
        idle(1000);
        assertEquals(2, JSON.parseObject((String) dp("178")).getIntValue("type"));
        assertEquals(Arrays.asList("Garden gate", "Porch"), texts(list));
    }

    @Test
    public void cruiseTrackingAndHumanFilterGoToTheDevice() throws Exception {
        open();
        View root = screen.getWindow().getDecorView();
        // Cruise starts off; each click below writes a value to the camera under the dp id the
        // assertion reads and updates the matching switch.
        assertEquals(Arrays.asList("The camera is not cruising"), texts(screen.findViewById(R.id.tv_cruise_state)));
        click(root, "Cruise");
        idle(500);
        assertEquals(true, dp("179"));
        assertTrue(((CompoundButton) screen.findViewById(R.id.sw_cruise)).isChecked());
        assertEquals(Arrays.asList("The camera is cruising"), texts(screen.findViewById(R.id.tv_cruise_state)));
        click(root, "Between presets");
        idle(500);
        assertEquals("1", dp("180"));
        assertTrue(((CompoundButton) screen.findViewById(R.id.rb_cruise_memory)).isChecked());
        click(root, "Schedule");
        // The schedule answer is typed as a range; the mode goes under 181 and the range text
        // itself under 182, and the range is shown on screen.
        answerInput("08:00-18:00");
        idle(500);
        assertEquals("1", dp("181"));
        assertEquals("08:00-18:00", dp("182"));
        assertTrue(texts(root).contains("08:00-18:00"));
        click(root, "Motion tracking");
        idle(500);
        assertEquals(true, dp("161"));
        click(root, "Human filter");
        idle(500);
        assertEquals(true, dp("170"));
        assertTrue(((CompoundButton) screen.findViewById(R.id.sw_human_filter)).isChecked());
        // A second click on Cruise turns it off again, as both the dp and the switch show.
        click(root, "Cruise");
        idle(500);
        assertEquals(false, dp("179"));
        assertFalse(((CompoundButton) screen.findViewById(R.id.sw_cruise)).isChecked());
        shot(root, "ptz-cruise");
    }

    @Test
    public void cloudStorageStateEventsAndPurchase() throws Exception {
        open();
        assertEquals(Arrays.asList("Cloud storage is not bought for this camera"), texts(screen.findViewById(R.id.tv_cloud_state)));
        // Without a purchase the buy button opens the web page with serveType=cloud_storage in its
        // uri.
        click(screen.getWindow().getDecorView(), "Buy cloud storage");
        idle(500);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(HybridWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra(HybridWebActivity.EXTRA_URI).contains("serveType=cloud_storage"));
        // Closing the screen lets open() start a fresh one that reads the next purchase state.
        CameraScreens.closeAll();

        // With the answer running, cloud storage shows as on, the buy button is gone and the
        // motion ranges of the last day with recordings are listed.
        Business.respond(CameraScreens.SERVED, params -> "{\"servedStatus\":\"running\"}");
        open();
        assertEquals(Arrays.asList("Cloud storage is on"), texts(screen.findViewById(R.id.tv_cloud_state)));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_cloud_buy).getVisibility());
        // the motion events of the last day with recordings
        assertEquals(Arrays.asList("2024-05-14 08:00:30 - 08:01:30", "2024-05-14 12:01:00 - 12:02:30"),
                texts(screen.findViewById(R.id.ll_motion_ranges)));
        shot(screen.getWindow().getDecorView(), "ptz-cloud-on");
        CameraScreens.closeAll();

        // With the answer expire, a tip is shown at first and is gone after idle(6500) without any
        // click.
        Business.respond(CameraScreens.SERVED, params -> "{\"servedStatus\":\"expire\"}");
        open();
        assertEquals(Arrays.asList("The cloud storage of this camera has expired"), texts(screen.findViewById(R.id.tv_cloud_state)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_cloud_tip).getVisibility());
        idle(6500);
        assertEquals(View.GONE, screen.findViewById(R.id.tv_cloud_tip).getVisibility());
    }
}
