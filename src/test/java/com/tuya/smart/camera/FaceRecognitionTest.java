/*
 * Drives the camera's face recognition screens through Robolectric as a user would, checking both
 * what the screens show and the requests sent to the cloud. Each test starts activities with
 * start, clicks views, runs the main looper with idle, and reads Business.REQUESTS through last to
 * check a call's post data. Before every test the home data is reloaded, the current home is set
 * to 7 and the request log is cleared. After every test the cloud folder property is cleared and
 * the served-get api's custom answer is set back to null.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.activity.FaceDetectActivity;
import com.tuya.smart.camera.activity.FaceRecognitionAddFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionMemberActivity;
import com.tuya.smart.camera.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionRecordActivity;
import com.tuya.smart.camera.activity.FaceServiceStatueActivity;
import com.tuya.smart.camera.activity.ScreenNapShotActivity;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.newui.activity.CameraSettingActivity;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.HomeActivityTest;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.GroupInfoHolder;

/** The face recognition screens, driven as a user does, on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceRecognitionTest {

    @Before
    public void home() {
        // Every test starts from reloaded device data, home 7 and an empty request log. This way
        // the last() and REQUESTS.isEmpty() checks see only that test's own calls, and gid 7
        // appears in the posted data.
        TuyaHomeSdk.reload();
        GroupInfoHolder.getInstance().setCurrentHomeId(7);
        Business.REQUESTS.clear();
    }

    @After
    public void cloud() {
        // Undoes cloudWith and any custom answer a test registered, so neither leaks into the next
        // test.
        System.clearProperty("standin.cloud");
        Business.respond("tuya.customer.serve.type.instance.served.get", null);
    }

    /** Runs the main looper while Fresco and the animations finish. */
    static void idle() {
        // Five rounds of 100 ms of main-looper time, half a second in all.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The stand-in cloud with some answers of the test's own. */
    static void cloudWith(String... nameAndAnswer) throws Exception {
        // Builds a fresh temporary folder so the shared answers are never changed. Every plain
        // file of Business.cloudFolder() is copied into it; subfolders are not copied.
        File folder = Files.createTempDirectory("cloud").toFile();
        for (File file : Business.cloudFolder().listFiles()) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(folder, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The arguments alternate an api name and its JSON answer, so they must come in pairs.
        // Each answer is written as name.json and overwrites a copied file of the same name.
        for (int i = 0; i < nameAndAnswer.length; i += 2) {
            Files.write(new File(folder, nameAndAnswer[i] + ".json").toPath(), nameAndAnswer[i + 1].getBytes());
        }
        // From here on, requests read their answers from the copy until the @After clears the
        // property.
        System.setProperty("standin.cloud", folder.getAbsolutePath());
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // visible() attaches the window, so views are laid out and cells can be clicked and
        // measured. idle then lets loading and animations finish.
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        idle();
        return activity;
    }

    static Intent camera(Class<?> type, String key) {
        // Every test uses the camera cam01, passed under whichever extra key the screen reads.
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, "cam01");
    }

    /** The last request made to the cloud api. */
    static ApiParams last(String api) {
        // found is overwritten on every match, so the latest of several calls to the same api
        // wins. If there is no call at all, the assertion fails with the api's name.
        ApiParams found = null;
        for (ApiParams params : Business.REQUESTS) {
            if (params.getApiName().equals(api)) {
                found = params;
            }
        }
        assertNotNull("no request " + api, found);
        return found;
    }

    static ArrayList<FaceDetectItem> faces() {
        ArrayList<FaceDetectItem> list = new ArrayList<>();
        // Three faces with ids a1, a2 and a3. The third has an empty name, which the screens show
        // as Unnamed.
        list.add(new FaceDetectItem("Tom", "file:///none/tom.png", FaceDetectItem.STATUS.UNDERMINED, "a1", 0));
        list.add(new FaceDetectItem("Ann", "file:///none/ann.png", FaceDetectItem.STATUS.UNDERMINED, "a2", 0));
        list.add(new FaceDetectItem("", "file:///none/x.png", FaceDetectItem.STATUS.UNDERMINED, "a3", 0));
        return list;
    }

    static View cell(Activity activity, int listId, int position) {
        // getChildAt counts attached child views, not adapter positions, so the position matches
        // only while the list is scrolled to the top.
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list.getChildAt(position);
    }

    @Test
    public void deleteSelectedFacesAfterTheWarning() throws Exception {
        Activity activity = start(FaceRecognitionDeleteFaceActivity.class,
                FaceRecognitionDeleteFaceActivity.gotoDeleteFaceActivity(RuntimeEnvironment.getApplication(), faces()));
        View button = activity.findViewById(R.id.bt_delete_or_merge);
        // With nothing selected, the delete button opens no dialog.
        assertTrue(HomeActivityTest.texts(cell(activity, R.id.rv_face_to_delete_list, 2)).contains("Unnamed"));
        button.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Only Ann (cell 1) is selected, so the delete carries her id a2 alone, together with home
        // 7 as gid.
        cell(activity, R.id.rv_face_to_delete_list, 1).performClick();
        idle();
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-delete");
        button.performClick();
        // The warning dialog must be confirmed before any delete request is made. After
        // confirming, the screen closes.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.tv_camera_affirm_delete).performClick();
        idle();
        assertEquals("[a2]", last("tuya.m.ai.face.aquaintance.delete").getPostData().get("faceIds"));
        assertEquals(7L, last("tuya.m.ai.face.aquaintance.delete").getPostData().get("gid"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mergeNeedsTwoFacesThenReloadsTheList() throws Exception {
        Activity activity = start(FaceRecognitionMergeFaceActivity.class,
                FaceRecognitionMergeFaceActivity.gotoMergeFaceActivity(RuntimeEnvironment.getApplication(), faces()));
        View button = activity.findViewById(R.id.bt_delete_or_merge);
        // One selected face is not enough to merge: the click sends no request at all.
        cell(activity, R.id.rv_face_to_delete_list, 0).performClick();
        idle();
        button.performClick();
        idle();
        assertTrue(Business.REQUESTS.isEmpty());

        // With Tom and the unnamed face selected, the merge sends both ids in list order as
        // "[a1,a3]". The face list is then fetched again.
        cell(activity, R.id.rv_face_to_delete_list, 2).performClick();
        idle();
        button.performClick();
        idle();
        assertEquals("[a1,a3]", last("tuya.m.ai.face.aquaintance.merge").getPostData().get("faceIds"));
        last("tuya.m.ai.face.aquaintance.get");
        // After the merge a dialog is showing, and the screen stays open with the reloaded list of
        // three.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-merge");
        assertFalse(activity.isFinishing());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_face_to_delete_list)).getAdapter().getItemCount());
    }

    @Test
    public void homeShowsTheFacesPromptsForNewOnesAndSwitchesRecognition() throws Exception {
        CameraSettingActivity settings = start(CameraSettingActivity.class, camera(CameraSettingActivity.class, "extra_camera_uuid"));
        RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_common_list);
        // The face recognition row is the last attached child of the settings list.
        View faceRow = rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(Arrays.asList("Face recognition"), HomeActivityTest.texts(faceRow));
        faceRow.performClick();
        idle();
        // The activity that the row's click asked for is built from the recorded intent.
        FaceDetectActivity activity = start(FaceDetectActivity.class, shadowOf(settings).getNextStartedActivity());
        // The unconfirmed-face count in the cloud's answer produces this prompt. Its positive
        // button opens the review screen.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("2 new faces wait for you to confirm them.",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(FaceRecognitionAddFaceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Names come in list order, and the empty name shows as Unnamed.
        assertEquals(Arrays.asList("Tom", "Ann", "Unnamed"),
                HomeActivityTest.texts(activity.findViewById(R.id.rv_face_list)));
        assertTrue(HomeActivityTest.texts(activity.getWindow().getDecorView()).contains("AI service: Not bought"));
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-home");

        // The switch starts off. Each click flips dp "186" of cam01 in the home SDK's device data:
        // on, then off again.
        CompoundButton recognition = (CompoundButton) activity.findViewById(R.id.sw_face_recognition);
        assertFalse(recognition.isChecked());
        recognition.performClick();
        idle();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps().get("186"));
        recognition.performClick();
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps().get("186"));

        activity.findViewById(R.id.tv_face_edit).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The edit menu's item at index 1 opens the merge screen, with all three faces in its
        // "list" extra.
        shadowOf(menu.getListView()).performItemClick(1);
        idle();
        Intent merge = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceRecognitionMergeFaceActivity.class.getName(), merge.getComponent().getClassName());
        assertEquals(3, merge.getExtras().getParcelableArrayList("list").size());

        // Tapping Ann's cell opens her page with her face id and the camera's id.
        cell(activity, R.id.rv_face_list, 1).performClick();
        Intent person = shadowOf(activity).getNextStartedActivity();
        assertEquals("a2", person.getStringExtra("id"));
        assertEquals("cam01", person.getStringExtra("extra_camera_devid"));
    }

    @Test
    public void homeWithNoKnownFacesShowsItsTextAndNoEditMenu() throws Exception {
        // Overrides two answers, no known faces and zero unconfirmed ones, so no prompt dialog
        // appears.
        cloudWith("tuya.m.ai.face.aquaintance.get", "[]", "tuya.m.ai.face.unconfirm.count", "{\"count\":0}");
        FaceDetectActivity activity = start(FaceDetectActivity.class, camera(FaceDetectActivity.class, "extra_camera_uuid"));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_face_empty).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_face_list).getVisibility());
        // With no faces, the edit click opens no menu.
        activity.findViewById(R.id.tv_face_edit).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-home-empty");
    }

    @Test
    public void reviewAgreesAndRefusesEachNewFaceThenCloses() throws Exception {
        Activity activity = start(FaceRecognitionAddFaceActivity.class,
                FaceRecognitionAddFaceActivity.gotoAddFaceActivity(RuntimeEnvironment.getApplication()));
        TextView count = (TextView) activity.findViewById(R.id.tv_add_face_count);
        // The counter shows the current new face out of the total, and one of the pages shows the
        // place name from the cloud's answer.
        assertEquals("1/2", count.getText().toString());
        assertTrue(HomeActivityTest.texts(activity.findViewById(R.id.vp_add_face)).contains("Front door"));
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-review");

        // Agree confirms u1 with confirmType 1 and moves on to the second face. The screen stays
        // open because faces remain.
        activity.findViewById(R.id.bt_add_face_agree).performClick();
        idle();
        assertEquals("u1", last("tuya.m.ai.face.confirm").getPostData().get("faceId"));
        assertEquals(1, last("tuya.m.ai.face.confirm").getPostData().get("confirmType"));
        assertEquals("2/2", count.getText().toString());
        assertFalse(activity.isFinishing());

        // Refusing the last face sends u2 with confirmType 2. No faces are left, so the screen
        // closes.
        activity.findViewById(R.id.bt_add_face_refuse).performClick();
        idle();
        assertEquals("u2", last("tuya.m.ai.face.confirm").getPostData().get("faceId"));
        assertEquals(2, last("tuya.m.ai.face.confirm").getPostData().get("confirmType"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the edit action sheet and clicks the item at the given index. As the person test uses
     * them, 0 enters record selection, 1 renames and 2 deletes the person.
     */
    static void menu(Activity activity, int item) {
        activity.findViewById(R.id.tv_edit_face).performClick();
        ListView sheet = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action_sheet);
        shadowOf(sheet).performItemClick(item);
        idle();
    }

    @Test
    public void onePersonPagesRecordsDeletesSomeRenamesAndIsDeleted() throws Exception {
        Activity activity = start(FaceRecognitionMemberActivity.class, FaceRecognitionMemberActivity.gotoFaceMemberActivity(
                RuntimeEnvironment.getApplication(), faces().get(0), "cam01"));
        RecyclerView records = (RecyclerView) activity.findViewById(R.id.record_rv);
        // Records come in pages. The first holds 30. Scrolling to the end asks for more from
        // offset 30, and that answer adds 5, giving 35.
        assertEquals(30, records.getAdapter().getItemCount());
        records.scrollBy(0, 100000);
        idle();
        assertEquals(30, last("tuya.m.ai.face.record.by.id.query").getPostData().get("offset"));
        assertEquals(35, records.getAdapter().getItemCount());

        menu(activity, 0);
        View delete = activity.findViewById(R.id.btn_delete);
        // In selection mode, delete stays disabled until a record is picked.
        assertFalse(delete.isEnabled());
        // Scrolling back to the top makes the first two attached children the records with ids 100
        // and 101.
        records.scrollToPosition(0);
        idle();
        records.getChildAt(0).performClick();
        records.getChildAt(1).performClick();
        assertTrue(delete.isEnabled());
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-person-edit");
        delete.performClick();
        idle();
        assertEquals("[100,101]", last("tuya.m.ai.face.record.by.id.delete").getPostData().get("recordIds"));
        // Removing two of 35 leaves 33, and a toast confirms the delete.
        assertEquals(33, records.getAdapter().getItemCount());
        assertEquals("delete success", ShadowToast.getTextOfLatestToast());
        // Leaves selection mode before the next menu item.
        activity.findViewById(R.id.tv_edit_face_cancel).performClick();

        menu(activity, 1);
        CustomDialog rename = (CustomDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(com.tuya.smart.uispecs.R.id.et_content)).setText("");
        // An empty name is refused: the dialog stays open.
        rename.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(com.tuya.smart.uispecs.R.id.et_content)).setText("Bob");
        rename.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        idle();
        // Bob is sent to the cloud and is shown at once as the person's name.
        assertEquals("Bob", last("tuya.m.ai.face.aquaintance.rename").getPostData().get("name"));
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tv_member_name)).getText().toString());

        menu(activity, 2);
        // Deleting the person asks for confirmation, then sends face id a1 alone and closes the
        // screen.
        ShadowDialog.getLatestDialog().findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        idle();
        assertEquals("[a1]", last("tuya.m.ai.face.aquaintance.delete").getPostData().get("faceIds"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void allRecordsGroupByDayAndDeleteTheSelected() throws Exception {
        Activity activity = start(FaceRecognitionRecordActivity.class, camera(FaceRecognitionRecordActivity.class, "extra_camera_devid"));
        RecyclerView records = (RecyclerView) activity.findViewById(R.id.record_rv);
        // The eight records span two day groups, so exactly two attached cells show their date
        // header.
        assertEquals(8, records.getAdapter().getItemCount());
        int headers = 0;
        for (int i = 0; i < records.getChildCount(); i++) {
            headers += records.getChildAt(i).findViewById(R.id.date_txt).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, headers);
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-records");

        TextView edit = (TextView) activity.findViewById(R.id.tv_edit_face);
        // The first click enters edit mode, with delete disabled. The second click turns the label
        // to deselect and selects every record, so delete sends all eight ids and empties the
        // list.
        edit.performClick();
        assertFalse(activity.findViewById(R.id.btn_delete).isEnabled());
        edit.performClick();
        assertEquals(activity.getString(R.string.ty_ez_deselect), edit.getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
        idle();
        assertEquals("[200,201,202,203,204,205,206,207]",
                last("tuya.m.ai.face.record.by.id.delete").getPostData().get("recordIds"));
        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void aiServiceIsNotBoughtAndBuyOpensThePurchasePage() throws Exception {
        Activity activity = start(FaceServiceStatueActivity.class, camera(FaceServiceStatueActivity.class, "extra_camera_uuid"));
        assertEquals("Not bought", ((TextView) activity.findViewById(R.id.tv_face_service_state)).getText().toString());
        // The service state is looked up under instanceId uuid-cam01.
        assertEquals("uuid-cam01", last("tuya.customer.serve.type.instance.served.get").getPostData().get("instanceId"));
        activity.findViewById(R.id.bt_face_service_buy).performClick();
        idle();
        // Buy starts a page through the application context. Its Uri extra carries the instance,
        // device, language, service type and home 7. The shown state stays Not bought afterwards.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://ipc.example.com?instanceId=uuid-cam01&deviceId=uuid-cam01&lang=en&serveType=ai_vision&homeId=7",
                page.getStringExtra("Uri"));
        assertEquals("Not bought", ((TextView) activity.findViewById(R.id.tv_face_service_state)).getText().toString());
    }

    @Test
    public void aiServiceTheCloudReportsRunningShowsItsTerm() throws Exception {
        // Replaces the cloud's answer for this api with a function of the request. A running
        // status with begin and end times shows In use and a term text. The @After resets the
        // answer.
        Business.respond("tuya.customer.serve.type.instance.served.get",
                params -> "{\"servedStatus\":\"running\",\"gmtServedBegin\":1700000000000,\"gmtServedEnd\":1731536000000}");
        Activity activity = start(FaceServiceStatueActivity.class, camera(FaceServiceStatueActivity.class, "extra_camera_uuid"));
        assertEquals("In use", ((TextView) activity.findViewById(R.id.tv_face_service_state)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_face_service_term)).getText().toString().startsWith("2023-11-1"));
    }

    @Test
    public void aRegionOfTheScreenScalesToTheLayoutCornerByCorner() {
        // With these sizes each coordinate comes out doubled: 10→20, 25→50, 30→60 and 75→150.
        assertArrayEquals(new int[]{20, 50, 60, 150}, Constants.regionToNative(10, 25, 30, 75, 100f, 200f, 200f));
    }

    @Test
    public void regionPickerShowsTheSnapshotMovesTheRegionAndClosesOnTheCamerasAnswer() throws Exception {
        // Copies a picture into the camera's snapshot path, so the picker has a snapshot to show.
        Files.copy(new File(Business.cloudFolder(), "pictures/scene.png").toPath(),
                new File(Constants.recordSnapshotPath("cam01") + "tuya_camera.png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        CameraSettingActivity settings = start(CameraSettingActivity.class, camera(CameraSettingActivity.class, "extra_camera_uuid"));
        RecyclerView rows = (RecyclerView) settings.findViewById(R.id.rv_common_list);
        // Clicks the row whose texts include Motion detection area. The settings screen then
        // starts the picker.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (HomeActivityTest.texts(rows.getChildAt(i)).contains("Motion detection area")) {
                rows.getChildAt(i).performClick();
            }
        }
        idle();
        Activity activity = start(ScreenNapShotActivity.class, shadowOf(settings).getNextStartedActivity());
        View area = activity.findViewById(R.id.fl_screen_napshot);
        View region = activity.findViewById(R.id.v_screen_region);
        assertTrue(((ImageView) activity.findViewById(R.id.iv_screen_napshot)).getDrawable() != null);
        // The region starts at 20% of the area's width and 25% of its height, and spans half the
        // width within one pixel.
        assertEquals(area.getWidth() * 20 / 100, region.getLeft());
        assertEquals(area.getHeight() * 25 / 100, region.getTop());
        assertEquals(area.getWidth() / 2, region.getWidth(), 1);
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-region");

        // A drag of a tenth of the area's width moves the region right by ten percent. x goes from
        // 20 to 30, while y stays 25 and the size stays 50 by 50.
        float step = area.getWidth() / 10f;
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10 + step, 10, 0));
        region.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10 + step, 10, 0));
        idle();
        // Saving writes the region as JSON to dp "168" of cam01, counted by num, and the picker
        // then closes.
        activity.findViewById(R.id.bt_screen_napshot_save).performClick();
        idle();
        assertEquals("{\"num\":1,\"region0\":{\"x\":30,\"xlen\":50,\"y\":25,\"ylen\":50}}",
                TuyaHomeSdk.getDataInstance().getDeviceBean("cam01").getDps().get("168"));
        assertTrue(activity.isFinishing());
    }
}
