package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.activity.FaceRecognitionDeleteFaceActivity;
import com.tuya.smart.camera.activity.FaceRecognitionMergeFaceActivity;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.homepage.HomeActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import unnamed.GroupInfoHolder;

/** The face recognition screens, driven as a user does, on the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FaceRecognitionTest {

    @Before
    public void home() {
        GroupInfoHolder.getInstance().setCurrentHomeId(7);
        Business.REQUESTS.clear();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last request made to the cloud api. */
    static ApiParams last(String api) {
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
        list.add(new FaceDetectItem("Tom", "file:///none/tom.png", FaceDetectItem.STATUS.UNDERMINED, "a1", 0));
        list.add(new FaceDetectItem("Ann", "file:///none/ann.png", FaceDetectItem.STATUS.UNDERMINED, "a2", 0));
        list.add(new FaceDetectItem("", "file:///none/x.png", FaceDetectItem.STATUS.UNDERMINED, "a3", 0));
        return list;
    }

    static View cell(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        return list.getChildAt(position);
    }

    @Test
    public void deleteSelectedFacesAfterTheWarning() throws Exception {
        Activity activity = Robolectric.buildActivity(FaceRecognitionDeleteFaceActivity.class,
                FaceRecognitionDeleteFaceActivity.gotoDeleteFaceActivity(
                        org.robolectric.RuntimeEnvironment.getApplication(), faces())).setup().visible().get();
        idle();
        View button = activity.findViewById(R.id.bt_delete_or_merge);
        assertTrue(HomeActivityTest.texts(cell(activity, R.id.rv_face_to_delete_list, 2)).contains("Unnamed"));
        button.performClick();
        assertEquals(null, ShadowDialog.getLatestDialog());

        cell(activity, R.id.rv_face_to_delete_list, 1).performClick();
        idle();
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-delete");
        button.performClick();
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
        Activity activity = Robolectric.buildActivity(FaceRecognitionMergeFaceActivity.class,
                FaceRecognitionMergeFaceActivity.gotoMergeFaceActivity(
                        org.robolectric.RuntimeEnvironment.getApplication(), faces())).setup().visible().get();
        idle();
        View button = activity.findViewById(R.id.bt_delete_or_merge);
        cell(activity, R.id.rv_face_to_delete_list, 0).performClick();
        idle();
        button.performClick();
        idle();
        assertTrue(Business.REQUESTS.isEmpty());

        cell(activity, R.id.rv_face_to_delete_list, 2).performClick();
        idle();
        button.performClick();
        idle();
        assertEquals("[a1,a3]", last("tuya.m.ai.face.aquaintance.merge").getPostData().get("faceIds"));
        last("tuya.m.ai.face.aquaintance.get");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "face-merge");
        assertFalse(activity.isFinishing());
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_face_to_delete_list)).getAdapter().getItemCount());
    }
}
