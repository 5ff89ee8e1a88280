/*
 * Exercises the face-record model and the face list passed between screens. The first test calls
 * getRecognitionRecords three times and drains the main looper after each call, so each reply's
 * handler message arrives before the next call is made. It then deletes two records and checks the
 * request sent and the list left behind. The second test writes the faces into a Bundle, marshals
 * it into a Parcel and reads it back with FaceDetectItem's class loader.
 */
package com.tuya.smart.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.adapter.item.FaceDetectItem;
import com.tuya.smart.camera.bean.FaceRecordBean;
import com.tuya.smart.camera.model.FaceRecognitionRecordModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupInfoHolder;

/** The rules the face screens rest on: record paging and deletion, the face list between screens. */
@RunWith(RobolectricTestRunner.class)
public class FaceRulesTest {

    @Test
    public void recordPagesAdvanceByWhatCameUntilAnEmptyPageEndsThem() {
        // Holds the what of every Message the model's handler receives, in arrival order, so the
        // assertions can check the sequence of outcomes.
        final List<Integer> messages = new ArrayList<>();
        FaceRecognitionRecordModel model = new FaceRecognitionRecordModel(RuntimeEnvironment.getApplication(),
                new SafeHandler(Looper.getMainLooper(), (Message msg) -> messages.add(msg.what)));
        // REQUESTS is a static list shared between tests; clearing it makes index 1 below the
        // second request of this test.
        Business.REQUESTS.clear();
        // The home id is set as 7 but asserted below as 7L in "gid", so it goes out as a long.
        GroupInfoHolder.getInstance().setCurrentHomeId(7);
        for (int i = 0; i < 3; i++) {
            // The three calls yield only two requests and two messages: 11001 for the first page
            // and 11010 for the second, which asks from offset 8 and adds nothing, since the list
            // is still 8 long. The third call sends no request.
            model.getRecognitionRecords(-1, 1800000000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(11001, 11010), messages);
        assertEquals(2, Business.REQUESTS.size());
        assertEquals(8, Business.REQUESTS.get(1).getPostData().get("offset"));
        assertEquals(7L, Business.REQUESTS.get(1).getPostData().get("gid"));
        assertEquals(8, model.getFaceRecordList().size());

        // The two records are copied out because subList is a view of the model's own list, which
        // deleteRecords shrinks. A view used after that structural change would throw
        // ConcurrentModificationException.
        List<FaceRecordBean> gone = new ArrayList<>(model.getFaceRecordList().subList(0, 2));
        model.deleteRecords(gone);
        shadowOf(Looper.getMainLooper()).idle();
        // The ids of the two deleted records go out as one JSON array string.
        assertEquals("[200,201]", FaceRecognitionTest.last("tuya.m.ai.face.record.by.id.delete").getPostData().get("recordIds"));
        // This is the third message, after 11001 and 11010.
        assertEquals(11003, (int) messages.get(2));
        // The two deleted records leave the model's list: 8 - 2 = 6.
        assertEquals(6, model.getFaceRecordList().size());
    }

    @Test
    public void theFaceListKeepsEachFaceThroughAParcel() {
        Bundle bundle = new Bundle();
        ArrayList<FaceDetectItem> faces = FaceRecognitionTest.faces();
        // The second face gets a status other than its default, so the check below shows that the
        // status itself crosses the parcel.
        faces.get(1).setStatus(FaceDetectItem.STATUS.MERGE_SELECTED);
        bundle.putParcelableArrayList("list", faces);
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The position is reset to 0 because writing leaves it at the end, where reading would
        // find no data.
        parcel.setDataPosition(0);
        // The class loader is needed to unmarshal the FaceDetectItem entries inside the bundle.
        Bundle read = parcel.readBundle(FaceDetectItem.class.getClassLoader());
        ArrayList<FaceDetectItem> back = read.getParcelableArrayList("list");
        assertEquals("Ann", back.get(1).getName());
        assertEquals("file:///none/ann.png", back.get(1).getAver());
        assertEquals("a2", back.get(1).getId());
        assertEquals(FaceDetectItem.STATUS.MERGE_SELECTED, back.get(1).getStatus());
    }
}
