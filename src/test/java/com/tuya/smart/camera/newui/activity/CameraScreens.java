/*
 * Helpers shared by the camera screen tests under Robolectric. reset returns the home data, camera
 * library, cloud cache and request log to a fresh state and grants storage and audio permissions.
 * panel and start build screens and record their controllers in OPEN, so closeAll can tear down
 * whatever is still alive after a test. Time moves only through idle, which advances the main
 * looper in half-second steps with short real sleeps so that answers from background threads can
 * land; waitFor, playing and the board helpers are built on it. find, click and editText walk view
 * trees depth first, and dialog returns the newest dialog's decor view so the same lookups work
 * inside dialogs.
 */
package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.R;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.camerasdk.TuyaSmartCameraFactory;
import com.tuya.smart.camera.cache.CameraCloudCacheManager;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.HomeActivityTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the camera screen tests share: a fresh home, camera library and cloud; the live panel of a camera and the
 * screen its control board opens; looking for, clicking and reading views (dialogs too); screenshots.
 */
class CameraScreens {
    /**
     * Request name that reset hands to Business.respond with a null answer.
     */
    static final String SERVED = "tuya.customer.user.instance.served.get";
    /**
     * Static, so it outlives a single test: every controller built by panel or start stays here
     * until closeAll runs, and each test must call closeAll to release them.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /**
     * Call before each test so no home, camera or cloud state and no recorded request carries over
     * from the previous one.
     */
    static void reset() {
        TuyaHomeSdk.reload();
        TuyaCameraSDK.reload();
        TuyaSmartCameraFactory.onDestroyTuyaSmartCamera();
        CameraCloudCacheManager.getInstance().onDestroy();
        Business.respond(SERVED, null);
        // Emptying REQUESTS means a test only sees the requests its own actions sent.
        Business.REQUESTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so screens that check these two permissions do not stop at a permission
        // request.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    /** Closes the screens a test opened: their models leave the camera event bus. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            // Only screens not yet destroyed, such as ones a test has not finished itself, are
            // driven through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Cleared so the next test's closeAll does not revisit these controllers.
        OPEN.clear();
    }

    /**
     * Advances in steps of at most 500 ms with a 20 ms real sleep after each: millis 1200 gives
     * steps of 500, 500 and 200. With millis 0 no step runs, but the final idle still runs the
     * tasks that are due.
     */
    static void idle(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - t)));
            // the cloud models' background threads answer in real time
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Runs tasks posted during the last real sleep, so background answers are handled before
        // returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds (the cloud's answers cross background threads), at most max ms. */
    static boolean waitFor(java.util.function.BooleanSupplier condition, long max) {
        // Checks before each step, so max 1200 allows up to three idle(500) calls. The result
        // comes from a final check, which means a condition that turns true during the last step
        // still counts.
        for (long t = 0; t < max && !condition.getAsBoolean(); t += 500) {
            idle(500);
        }
        return condition.getAsBoolean();
    }

    /** Whether the video plays: the time it shows (tv_time) moves on within two seconds. */
    static boolean playing(Activity screen) {
        // Reads the shown time, lets two seconds pass, then compares; unchanged text means the
        // video stalled.
        String before = ((TextView) screen.findViewById(R.id.tv_time)).getText().toString();
        idle(2000);
        return !before.equals(((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
    }

    static Intent intent(Class<? extends Activity> screen, String devId) {
        // Screens read the camera's device id from EXTRA_CAMERA_UUID.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId);
    }

    /** The live panel of the camera, its video up. */
    static ActivityController<CameraPanelActivity> panel(String devId) {
        // setup drives the panel through create, start and resume as if the user opened it.
        ActivityController<CameraPanelActivity> panel = Robolectric.buildActivity(CameraPanelActivity.class,
                intent(CameraPanelActivity.class, devId)).setup();
        OPEN.add(panel);
        // Two seconds let the video start before the panel is handed back.
        idle(2000);
        return panel;
    }

    /** The screen the panel's control board button opens (on the playback tab when asked); the panel is left paused. */
    static Intent openFromBoard(ActivityController<CameraPanelActivity> panel, boolean playbackTab, String button) {
        // Switching to the playback tab first, with half a second to settle, so the board lookup
        // sees that tab's buttons.
        if (playbackTab) {
            panel.get().findViewById(R.id.tv_tab_playback).performClick();
            idle(500);
        }
        // The lookup is limited to ll_control_board and matches the button's visible text exactly.
        View view = find(panel.get().findViewById(R.id.ll_control_board), button);
        assertNotNull(button + " not on the board", view);
        assertTrue(button + " is off", view.isEnabled());
        view.performClick();
        idle(100);
        // Robolectric records the started intent instead of launching it; this call takes it off
        // the queue.
        Intent started = shadowOf(panel.get()).getNextStartedActivity();
        assertNotNull("the board opened nothing", started);
        // The opened screen must receive the same camera id the panel was started with.
        assertEquals(panel.get().getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID), started.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID));
        // Pausing mirrors the panel going behind the new screen; it stays in OPEN for closeAll.
        panel.pause();
        return started;
    }

    static Intent openFromPanel(String devId, boolean playbackTab, String button) {
        return openFromBoard(panel(devId), playbackTab, button);
    }

    /** In the playback screen's calendar: pages back to January 2025 and picks the day. */
    static void pickDay(Activity screen, String day) {
        // The calendar opens as the latest dialog, which is paged back with "<" until a visible
        // "2025-01" appears.
        screen.findViewById(R.id.tv_day).performClick();
        idle(500);
        while (find(dialog(), "2025-01") == null) {
            click(dialog(), "<");
            idle(300);
        }
        // day must equal the text of a visible view in that dialog.
        click(dialog(), day);
        idle(1500);
    }

    /**
     * settle is how many milliseconds idle runs after setup before the controller is returned.
     */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent, long settle) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        idle(settle);
        return controller;
    }

    /**
     * Pre-order depth-first search where the first match wins. Only the matching view's own
     * visibility is checked, so a visible TextView inside a gone parent can still be found.
     */
    static View find(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView
                && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void click(View root, String text) {
        View view = find(root, text);
        // On failure the message lists every text under root to show what was on screen.
        assertNotNull(text + " not shown in " + texts(root), view);
        view.performClick();
    }

    static List<String> texts(View root) {
        return HomeActivityTest.texts(root);
    }

    static View dialog() {
        // Fails when no dialog has been shown; the decor view covers the dialog's whole window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    /** Types the text into the input dialog shown and confirms it. */
    static void answerInput(String text) {
        View dialog = dialog();
        // Takes the first EditText in depth-first order, regardless of its visibility.
        android.widget.EditText edit = editText(dialog);
        assertNotNull(edit);
        edit.setText(text);
        dialog.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
    }

    private static android.widget.EditText editText(View root) {
        if (root instanceof android.widget.EditText) {
            return (android.widget.EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            android.widget.EditText found = editText(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void shot(View view, String name) throws Exception {
        HomeActivityTest.shot(view, name);
    }
}
