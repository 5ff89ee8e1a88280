package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    static final String SERVED = "tuya.customer.user.instance.served.get";
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    static void reset() {
        TuyaHomeSdk.reload();
        TuyaCameraSDK.reload();
        TuyaSmartCameraFactory.onDestroyTuyaSmartCamera();
        CameraCloudCacheManager.getInstance().onDestroy();
        Business.respond(SERVED, null);
        Business.REQUESTS.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO");
    }

    /** Closes the screens a test opened: their models leave the camera event bus. */
    static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        OPEN.clear();
    }

    static void idle(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(500, millis - t)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent intent(Class<? extends Activity> screen, String devId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(IPanelModel.EXTRA_CAMERA_UUID, devId);
    }

    /** The live panel of the camera, its video up; then the control board button named (on the playback tab when asked). */
    static Intent openFromPanel(String devId, boolean playbackTab, String button) {
        ActivityController<CameraPanelActivity> panel = Robolectric.buildActivity(CameraPanelActivity.class,
                intent(CameraPanelActivity.class, devId)).setup();
        OPEN.add(panel);
        idle(2000);
        if (playbackTab) {
            panel.get().findViewById(R.id.tv_tab_playback).performClick();
            idle(500);
        }
        click(panel.get().findViewById(R.id.ll_control_board), button);
        idle(100);
        Intent started = shadowOf(panel.get()).getNextStartedActivity();
        assertNotNull("the board opened nothing", started);
        assertEquals(devId, started.getStringExtra(IPanelModel.EXTRA_CAMERA_UUID));
        panel.pause();
        return started;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent, long settle) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(controller);
        idle(settle);
        return controller;
    }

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
        assertNotNull(text + " not shown in " + texts(root), view);
        view.performClick();
    }

    static List<String> texts(View root) {
        return HomeActivityTest.texts(root);
    }

    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    static void shot(View view, String name) throws Exception {
        HomeActivityTest.shot(view, name);
    }
}
