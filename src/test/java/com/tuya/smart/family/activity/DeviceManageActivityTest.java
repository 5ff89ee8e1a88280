/*
 * Opens the device order screen with freshly reloaded home data and turns on edit mode, which
 * shows a drag handle on each row. It then drags the first row down by one and a half row heights
 * using touch events on the list. After Done, it checks the new order in the home bean's device
 * list.
 */
package com.tuya.smart.family.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.family.R;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.HomeActivityTest;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceManageActivityTest {

    /**
     * Down time and event time are the same; idling after each event lets work posted by the drag
     * helper run before the next event.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the stored order from the home bean, not from the screen, so it shows what Done saved.
     */
    private static List<String> homeOrder() {
        List<String> names = new ArrayList<>();
        for (DeviceBean dev : TuyaHomeSdk.getDataInstance().getHomeBean().getDeviceList()) {
            names.add(dev.getName());
        }
        return names;
    }

    @Test
    public void editModeDragsADeviceDownAndDoneKeepsTheOrder() throws Exception {
        // Reload restores the default device list and order, so changes from other tests do not
        // leak in.
        TuyaHomeSdk.reload();
        DeviceManageActivity activity = Robolectric.buildActivity(DeviceManageActivity.class).setup().visible().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_devices);
        View first = list.getChildAt(0);
        assertEquals(Arrays.asList("Front door camera", "Living room"), HomeActivityTest.texts(first));
        assertEquals(View.GONE, first.findViewById(R.id.ivTouch).getVisibility());

        activity.findViewById(R.id.tv_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Edit mode binds the rows again, so the list is measured and laid out at its current size
        // before the handle's position is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        first = list.getChildAt(0);
        View handle = first.findViewById(R.id.ivTouch);
        assertEquals(View.VISIBLE, handle.getVisibility());
        HomeActivityTest.shot(activity.getWindow().getDecorView(), "device-order-edit");

        // Handle left is relative to its row, so adding the row's left gives the handle's centre
        // in list coordinates.
        float x = handle.getLeft() + first.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + first.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Ten moves of 0.15 row height each add up to 1.5 rows, which carries the row past the
        // middle of the next row and swaps them once.
        for (int step = 1; step <= 10; step++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() * 0.15f);
        }
        touch(list, MotionEvent.ACTION_UP, x, y + first.getHeight() * 1.5f);
        // The second click on the same button ends edit mode; the stored order is read after this.
        activity.findViewById(R.id.tv_edit).performClick();

        // The camera, first before the drag, is now second, behind the row it passed.
        assertEquals(Arrays.asList("Ceiling lamp", "Front door camera", "Door sensor", "Desk socket", "Bedside lamp",
                "Climate sensor", "Stand-in sensor"), homeOrder());
    }
}
