/*
 * Robolectric tests of the camera settings screens. Each test builds a screen for a camera id,
 * taps rows of its settings list and checks the dps values on the device bean, along with the
 * rows, dialogs and toasts that are shown. Rows are found by title in the shared rv_common_list
 * RecyclerView, and next follows the intent a tap started to build the following screen. Results
 * depend on cameras cam01 (which has a storage card) and cam02 (which has none) from the home data
 * that setUp reloads.
 */
package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.camera.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseRouter;

/**
 * A tall 360 by 1600 dp screen, because titles and row only see the rows the RecyclerView has
 * bound as children, and a short screen would leave lower rows unbound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CameraSettingsTest {

    @Before
    public void setUp() {
        // Reloading the home data undoes dps changes made by earlier tests.
        TuyaHomeSdk.reload();
    }

    /**
     * Moves only the main looper's clock and runs the tasks that fall due; unlike
     * CameraScreens.idle, there is no real sleep.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T open(Class<T> type, String devId) {
        // The camera id goes under the "extra_camera_uuid" key, and setup runs the screen up to
        // resumed.
        T activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("extra_camera_uuid", devId)).setup().get();
        idle(100);
        return activity;
    }

    /** Opens the Activity of that type the given one started (past the permission requests). */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        idle(100);
        Intent intent;
        // Drains the started intents until one names the wanted class; intents for other classes,
        // or with no component, are dropped along the way.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    /**
     * Each shown title becomes "title=value" when its value is visible, for example "Total=31 MB",
     * or just the title otherwise; rows with a hidden or missing title are left out.
     */
    private static List<String> titles(Activity list) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_common_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = (TextView) rv.getChildAt(i).findViewById(R.id.tv_setting_title);
            if (title != null && title.getVisibility() == View.VISIBLE) {
                TextView value = (TextView) rv.getChildAt(i).findViewById(R.id.tv_setting_value);
                titles.add(title.getText() + (value.getVisibility() == View.VISIBLE ? "=" + value.getText() : ""));
            }
        }
        return titles;
    }

    /**
     * Matches title text exactly, whatever the row's visibility; the failure message lists the
     * shown titles.
     */
    private static View row(Activity list, String title) {
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_common_list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView view = (TextView) rv.getChildAt(i).findViewById(R.id.tv_setting_title);
            if (view != null && title.contentEquals(view.getText())) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title + " in " + titles(list));
    }

    private static Map<String, Object> dps(String devId) {
        // The live dps map of the device bean, keyed by dp id strings; tests read it back and one
        // test writes to it before opening a screen.
        return TuyaHomeSdk.getDataInstance().getDeviceBean(devId).getDps();
    }

    @Test
    public void storageCardFromThePanelsSettings() {
        CameraPanelActivity panel = open(CameraPanelActivity.class, "cam01");
        idle(2000);
        // The toolbar is the first child of the content view's first child. Performing the menu
        // action stands in for the user choosing camera settings.
        ViewGroup root = (ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0);
        ((Toolbar) root.getChildAt(0)).getMenu().performIdentifierAction(R.id.action_camera_settings, 0);
        CameraSettingActivity settings = next(panel, CameraSettingActivity.class);
        // The order of the rows is asserted as well as which rows appear.
        assertEquals("[Storage card, Sound detection, Cloud storage, Chime type, Motion detection area, Face recognition]", titles(settings).toString());
        row(settings, "Storage card").performClick();
        CameraStorageCardActivity storage = next(settings, CameraStorageCardActivity.class);
        assertEquals("[Total=31 MB, Used=12 MB, Free=18 MB, Record to the storage card, Recording mode=On events, "
                + "Recording time after an alarm=60 s, Format the storage card]", titles(storage).toString());

        // The row's switch, not the row itself, is what changes dp 150; it ends up false.
        row(storage, "Record to the storage card").findViewById(R.id.sw_setting).performClick();
        idle(100);
        assertEquals(false, dps("cam01").get("150"));

        row(storage, "Recording mode").performClick();
        idle(100);
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // The second mode item stores "2" in dp 151, which the list then shows as Continuous.
        shadowOf(modes).clickOnItem(1);
        idle(100);
        assertEquals("2", dps("cam01").get("151"));
        row(storage, "Recording time after an alarm").performClick();
        idle(100);
        // The third duration item is shown as 180 s.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle(100);
        assertTrue(titles(storage).contains("Recording mode=Continuous"));
        assertTrue(titles(storage).contains("Recording time after an alarm=180 s"));

        // formatting asks first, then shows its progress until the camera reports 100
        row(storage, "Format the storage card").performClick();
        // The positive button confirms the format, setting dp 111 to true and showing a progress
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(true, dps("cam01").get("111"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Three seconds give the progress reports time to reach 100, which closes the dialog and
        // shows the success toast.
        idle(3000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("The storage card is formatted", ShadowToast.getTextOfLatestToast());

        // a failed progress answer (the camera can't report it) ends the format with the failure
        TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getSchemaMap().remove("117");
        row(storage, "Format the storage card").performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(storage.getString(R.string.fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCameraWithoutCardSaysSo() {
        CameraStorageCardActivity storage = open(CameraStorageCardActivity.class, "cam02");
        // Without a card, the only row is the notice.
        assertEquals("[No storage card in the camera]", titles(storage).toString());
    }

    @Test
    public void soundDetectionShowsTheSensitivityOnlyWhileOn() {
        CameraSoundCheckActivity sound = open(CameraSoundCheckActivity.class, "cam01");
        // Low and High, under Sensitivity, are choices shown only while sound detection is on.
        assertEquals("[Sound detection, Sensitivity, Low, High]", titles(sound).toString());
        row(sound, "High").performClick();
        idle(100);
        // Choosing High stores "1" in dp 153.
        assertEquals("1", dps("cam01").get("153"));

        row(sound, "Sound detection").findViewById(R.id.sw_setting).performClick();
        idle(100);
        assertEquals(false, dps("cam01").get("139"));
        // Switching off writes false to dp 139 and hides the sensitivity rows.
        assertEquals("[Sound detection]", titles(sound).toString());
        row(sound, "Sound detection").findViewById(R.id.sw_setting).performClick();
        idle(100);
        assertEquals("[Sound detection, Sensitivity, Low, High]", titles(sound).toString());
        // After switching back on, High is still the checked choice.
        assertEquals(View.VISIBLE, row(sound, "High").findViewById(R.id.iv_setting_check).getVisibility());
    }

    @Test
    public void cloudStorageOpensThePurchasePageAndTellsTheState() {
        final List<String> opened = new ArrayList<>();
        // A router registered for "tuyaweb" records the Uri extra instead of opening a page, so
        // the built address can be checked.
        BaseRouter.register("tuyaweb", new BaseRouter() {
            @Override
            public void route(Context context, String uri, Bundle extras, int requestCode) {
                opened.add(extras.getString("Uri"));
            }
        });
        CameraCloudStorageActivity cloud = open(CameraCloudStorageActivity.class, "cam01");
        assertEquals("[Buy cloud storage, Device state]", titles(cloud).toString());
        row(cloud, "Buy cloud storage").performClick();
        idle(100);
        assertEquals(1, opened.size());
        // The address carries the camera's uuid as both instanceId and deviceId, then the
        // language, serveType and homeId.
        assertTrue(opened.get(0), opened.get(0).startsWith("https://ipc.example.com?instanceId=uuid-cam01&deviceId=uuid-cam01&lang="));
        assertTrue(opened.get(0), opened.get(0).contains("&serveType=cloud_storage&homeId="));

        row(cloud, "Device state").performClick();
        idle(100);
        assertEquals("Cloud storage: not bought", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chimeTypeIsSavedToTheDevice() {
        CameraSettingActivity settings = open(CameraSettingActivity.class, "cam01");
        row(settings, "Chime type").performClick();
        SelectBellTypeActivity picker = next(settings, SelectBellTypeActivity.class);
        TextView runTime = (TextView) picker.findViewById(R.id.tv_run_time);
        // The picker starts from the run time stored on the device, and Finish stays hidden until
        // a type is chosen.
        assertEquals("Run time: 5 s", runTime.getText().toString());
        View finish = picker.findViewById(R.id.bt_chime_finish);
        assertEquals(View.GONE, finish.getVisibility());

        // Each tap on plus adds one second.
        picker.findViewById(R.id.iv_add_time).performClick();
        idle(100);
        assertEquals("Run time: 6 s", runTime.getText().toString());
        picker.findViewById(R.id.machanical_layout).performClick();
        idle(100);
        assertEquals(View.VISIBLE, finish.getVisibility());
        // Choosing the mechanical type shows Finish and hides the run time row.
        assertEquals(View.GONE, picker.findViewById(R.id.rl_chime_run_time).getVisibility());
        picker.findViewById(R.id.digital_layout).performClick();
        idle(100);
        finish.performClick();
        idle(100);
        assertEquals("1", dps("cam01").get("165"));
        // Finish writes the digital type as the string "1" to dp 165 and the run time as the
        // integer 6 to dp 166, then closes the picker.
        assertEquals(6, dps("cam01").get("166"));
        assertTrue(picker.isFinishing());

        // the other picker does the same job
        com.tuya.smart.camera.activity.SelectBellTypeActivity old = open(com.tuya.smart.camera.activity.SelectBellTypeActivity.class, "cam01");
        // In the other picker, cb_without stores "2" in dp 165.
        old.findViewById(R.id.cb_without).performClick();
        idle(100);
        old.findViewById(R.id.bt_chime_finish).performClick();
        idle(100);
        assertEquals("2", dps("cam01").get("165"));
        assertTrue(old.isFinishing());
    }

    @Test
    public void chimeRunTimeStaysInItsRangeAndUncheckingLeavesNoChoice() {
        // Written before opening, so the picker starts at 10 s.
        dps("cam01").put("166", 10);
        SelectBellTypeActivity picker = open(SelectBellTypeActivity.class, "cam01");
        picker.findViewById(R.id.iv_add_time).performClick();
        idle(100);
        // At 10 s plus leaves the value unchanged and its icon switches to
        // camera_chime_add_cannot.
        assertEquals("Run time: 10 s", ((TextView) picker.findViewById(R.id.tv_run_time)).getText().toString());
        assertEquals(R.drawable.camera_chime_add_cannot, shadowOf(((android.widget.ImageView) picker.findViewById(R.id.iv_add_time)).getDrawable()).getCreatedFromResId());

        // unchecking the chosen type leaves no choice: Finish hides
        picker.findViewById(R.id.digital_layout).performClick();
        // This tap unchecks digital, so digital must already be the checked type for cam01 when
        // the picker opens.
        idle(100);
        assertEquals(View.GONE, picker.findViewById(R.id.bt_chime_finish).getVisibility());
        assertFalse(((android.widget.CheckBox) picker.findViewById(R.id.cb_digital)).isChecked());
    }
}
