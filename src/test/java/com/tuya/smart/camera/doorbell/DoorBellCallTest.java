/*
 * Drives the doorbell call screen under Robolectric. A 308 message published for a device makes
 * the app start DoorBellDirectCameraActivity, and the tests build that activity from the started
 * intent. They then step it along the main looper's virtual clock. A listener set in setUp records
 * the event of every 308 message in events, so heartbeats, accept and stop are checked by counting
 * entries there. Each controller a test builds goes into calls, and tearDown destroys any still
 * alive.
 */
package com.tuya.smart.camera.doorbell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.util.MqttServiceUtils;
import com.tuya.smart.camera.doorbell.activity.DoorBellDirectCameraActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuyasmart.stencil.component.media.PlayMediaService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoorBellCallTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /** The call events on the MQTT 308 channel, as any phone of the home hears them. */
    private final List<String> events = new ArrayList<>();

    /**
     * Holds every call screen built by a test, so tearDown can reach the ones the test left open.
     */
    private final List<ActivityController<DoorBellDirectCameraActivity>> calls = new ArrayList<>();

    /** A call screen left open would still hear the camera's events of the next test. */
    @After
    public void tearDown() {
        for (ActivityController<DoorBellDirectCameraActivity> call : calls) {
            // Tests that hang up destroy their own controller, so those are skipped rather than
            // destroyed a second time.
            if (!call.get().isDestroyed()) {
                call.pause().stop().destroy();
            }
        }
    }

    @Before
    public void setUp() {
        // Reloading the SDK data undoes changes such as the skill a test removes from cam01.
        TuyaHomeSdk.reload();
        // Only data.event of each message is kept.
        MqttServiceUtils.registerMQTT308Listener(s -> events.add(JSON.parseObject(s).getJSONObject("data").getString("event")));
    }

    private static void idle(long ms) {
        // idleFor advances the looper's clock by ms and runs the tasks due in that window, so
        // timeouts and heartbeats fire without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A 308 doorbell message reaching the phones. */
    private static void arrive(String devId, String event) {
        // The message is built by concatenation, so devId and event must not contain quotes.
        String message = "{\"type\":\"ac_doorbell\",\"data\":{\"devId\":\"" + devId + "\",\"event\":\"" + event + "\"}}";
        // Published as type 308, the message reaches both the app's handler and the listener set
        // in setUp.
        TuyaHomeSdk.getCameraInstance().publish(devId, null, null, JSON.parseObject(message), 308);
        idle(100);
    }

    /** The doorbell rings: the app opens the call screen, which connects and previews. */
    private ActivityController<DoorBellDirectCameraActivity> ring() {
        arrive("cam01", "ipc_doorbell");
        // getNextStartedActivity takes the intent off the shadow application's queue, so each call
        // returns the next started activity.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(DoorBellDirectCameraActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("cam01", call.getStringExtra("extra_camera_uuid"));
        // setup runs the activity through create, start, resume and visible before any time
        // passes.
        ActivityController<DoorBellDirectCameraActivity> controller = Robolectric.buildActivity(DoorBellDirectCameraActivity.class, call).setup();
        calls.add(controller);
        // Two seconds let the screen connect and start its preview before the tests look at it.
        idle(2000);
        return controller;
    }

    private static String text(DoorBellDirectCameraActivity call, int id) {
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private DoorBellDirectCameraActivity answer(ActivityController<DoorBellDirectCameraActivity> controller) {
        // The microphone permission is granted before the click, since answering starts talk.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DoorBellDirectCameraActivity call = controller.get();
        call.findViewById(R.id.speaker_accept).performClick();
        idle(1000);
        return call;
    }

    @Test
    public void aRingOpensTheCallThatIsAnsweredAndHungUp() {
        ActivityController<DoorBellDirectCameraActivity> controller = ring();
        DoorBellDirectCameraActivity call = controller.get();
        Intent bell = shadowOf(app).getNextStartedService();
        assertEquals(PlayMediaService.class.getName(), bell.getComponent().getClassName());
        // The ring tone is passed as a path ending in the raw resource id, and it is set to loop.
        assertTrue(bell.getStringExtra("INTENT_MEDIA_PLAY").endsWith("/" + com.tuya.smart.mediaplayer.R.raw.doorbell));
        assertTrue(bell.getBooleanExtra("INTENT_MEDIA_LOOP", false));
        assertEquals("Ringing, answer to talk", text(call, R.id.doorbell_sub_title));
        assertTrue(call.findViewById(R.id.speaker_accept).isEnabled());

        answer(controller);
        // Answering stops the ring service.
        assertEquals(PlayMediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(View.GONE, call.findViewById(R.id.speaker_accept_ll).getVisibility());
        assertEquals(View.GONE, call.findViewById(R.id.speaker_failed_txt).getVisibility());
        assertEquals("Hang up", text(call, R.id.speaker_reject));
        // Exactly two heartbeats are heard over this window of the answered call.
        idle(10_000);
        assertEquals(2, Collections.frequency(events, "heartbeat"));
        assertTrue(events.contains("accept"));

        call.findViewById(R.id.speaker_reject).performClick();
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        // After the screen is destroyed, 30 more seconds add no heartbeat, and the last event is
        // stop.
        idle(30_000);
        assertEquals("stop", events.get(events.size() - 1));
        assertEquals(2, Collections.frequency(events, "heartbeat"));
    }

    @Test
    public void leavingAnAnsweredCallByBackEndsTheHeartbeat() {
        ActivityController<DoorBellDirectCameraActivity> controller = ring();
        // Leaving by back instead of hang-up; the heartbeat count taken after destroy must not
        // grow over the next 30 seconds.
        answer(controller).onBackPressed();
        controller.pause().stop().destroy();
        int beats = Collections.frequency(events, "heartbeat");
        idle(30_000);
        assertEquals(beats, Collections.frequency(events, "heartbeat"));
    }

    @Test
    public void aDoorbellWithoutAP2pTypeSkillRingsToo() {
        // setUp's reload restores this skill for the other tests.
        TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getSkills().remove("p2pType");
        assertEquals("Ringing, answer to talk", text(ring().get(), R.id.doorbell_sub_title));
    }

    @Test
    public void anUnansweredCallTimesOut() {
        ActivityController<DoorBellDirectCameraActivity> controller = ring();
        // The screen is still open at 20 s past ring's 2 s and has finished by 25 s, so the
        // timeout falls in that window. The ring service is stopped along with it.
        idle(20_000);
        assertFalse(controller.get().isFinishing());
        idle(5_000);
        assertTrue(controller.get().isFinishing());
        assertEquals(PlayMediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void anUnansweredCallLeftBrieflyRingsOn() {
        ActivityController<DoorBellDirectCameraActivity> controller = ring();
        // Stopped for 2 s and then resumed, the unanswered call keeps its ring: no service stop is
        // queued.
        controller.pause().stop();
        idle(2000);
        controller.restart().resume();
        idle(5000);
        assertNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void aCallAnsweredOnAnotherPhoneCannotBeAnswered() {
        ActivityController<DoorBellDirectCameraActivity> controller = ring();
        // The accept heard from another phone arrives before this phone's click, so the click
        // shows the toast and closes the screen.
        arrive("cam01", "accept");
        controller.get().findViewById(R.id.speaker_accept).performClick();
        assertEquals("Another phone has answered this call", ShadowToast.getTextOfLatestToast());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aCameraThatRefusesShowsRetry() {
        // cam02 is opened directly, without a ring, and the screen shows the load failure with
        // accept disabled.
        ActivityController<DoorBellDirectCameraActivity> controller = Robolectric.buildActivity(DoorBellDirectCameraActivity.class,
                new Intent(app, DoorBellDirectCameraActivity.class).putExtra("extra_camera_uuid", "cam02")).setup();
        calls.add(controller);
        DoorBellDirectCameraActivity call = controller.get();
        idle(2000);
        assertEquals(View.VISIBLE, call.findViewById(R.id.load_failed_ll).getVisibility());
        assertFalse(call.findViewById(R.id.speaker_accept).isEnabled());
        // The request count is saved so the first request after the retry can be read by index;
        // that request asks for the camera config again.
        int requests = Business.REQUESTS.size();
        call.findViewById(R.id.load_retry).performClick();
        idle(2000);
        assertEquals("tuya.m.ipc.config.get", Business.REQUESTS.get(requests).getApiName());
        assertEquals(View.VISIBLE, call.findViewById(R.id.load_failed_ll).getVisibility());
    }
}
