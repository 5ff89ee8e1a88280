/*
 * Checks that BaseListActivity renders one row of each kind built through DelegateUtil and passes
 * user actions to the subclass callbacks. ListHost writes each callback into ops as a string, so
 * one test can press the switch, check, click, button, seek bar and grid rows in turn and compare
 * the whole log in order. Disabled rows and text rows must add nothing to that log. A second test
 * starts the host with an unknown camera id and expects it to finish.
 */
package com.tuya.smart.camera.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.camera.newui.utils.DelegateUtil;
import com.tuya.smart.cmera.uiview.R;
import com.tuya.smart.cmera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.cmera.uiview.bean.ThirdControlBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.BaseItem;
import unnamed.ButtonMessageItem;
import unnamed.CheckClickItem;
import unnamed.HeaderItem;

/**
 * The 1600dp-tall screen lets all eleven rows lay out at once, which the child count and the
 * findViewHolderForAdapterPosition lookups rely on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class BaseListActivityTest {

    /**
     * Small subclass whose title is fixed and whose callbacks each append a line to ops, so the
     * test can read back which callbacks ran, in what order and with which arguments.
     */
    public static class ListHost extends BaseListActivity {
        final List<String> ops = new ArrayList<>();

        @Override
        String getActivityTitle() {
            return "Settings";
        }

        public void onItemClick(String id) {
            ops.add("click " + id);
        }

        public void onSwitchChanged(String id, boolean isChecked) {
            ops.add("switch " + id + " " + isChecked);
        }

        public void onCheckChanged(String id, boolean isChecked) {
            ops.add("check " + id + " " + isChecked);
        }

        @Override
        public void onProgressChanged(String id, int progress) {
            ops.add("progress " + id + " " + progress);
        }

        @Override
        public void onThirdSupportClick(String id) {
            ops.add("third " + id);
        }
    }

    @Test
    public void listShowsEachKindOfRowAndReportsWhatTheUserDoes() {
        // The camera id extra must name a known device; otherwise the list closes, as the second
        // test shows.
        ListHost host = Robolectric.buildActivity(ListHost.class,
                new Intent(RuntimeEnvironment.getApplication(), ListHost.class).putExtra("extra_camera_uuid", "cam01"))
                .setup().get();
        ThirdControlBean service = new ThirdControlBean();
        service.setId("svc1");
        service.setTitle("Voice");
        // The assertions below reach rows by adapter position, so reordering this list shifts
        // every index from 0 to 10.
        List<IDisplayableItem> rows = Arrays.asList(
                new HeaderItem(),
                DelegateUtil.generateMainTitleItem("Storage", null),
                id("record", DelegateUtil.generateSwitchItem("Record", null, BaseItem.ItemType.FIRST, true)),
                id("mode_event", DelegateUtil.generateCheckItem("Event", null, BaseItem.ItemType.MIDDLE, false)),
                id("timer", DelegateUtil.generateCheckClickItem("Timer", null, "08:00", BaseItem.ItemType.LAST,
                        CheckClickItem.Action.CLICK, true)),
                id("format", DelegateUtil.generateButtonItem("Format", "Erases the card")),
                id("state", DelegateUtil.generateClickItem("Device state", null, "Online", BaseItem.ItemType.SINGLE, false)),
                id("volume", DelegateUtil.generateSeekBarItem("Volume", 40)),
                DelegateUtil.generateTextItem("Capacity", "1.2 GB free"),
                id("cloud", DelegateUtil.generateButtonMessageItem("Cloud", null, "Buy", BaseItem.ItemType.SINGLE,
                        ButtonMessageItem.Action.CLICK, true)),
                DelegateUtil.generateGridListItem("third", new ArrayList<>(Arrays.asList(service))));
        host.updateSettingList(rows);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = (RecyclerView) host.findViewById(com.tuya.smart.camera.R.id.rv_common_list);
        // The child count equals the row count only because the tall screen shows every row.
        assertEquals(rows.size(), rv.getChildCount());

        // The switch starts on, so a click reports false; the check row starts off, so a tap
        // reports true.
        row(rv, 2).findViewById(R.id.sw_setting).performClick();
        row(rv, 3).performClick();
        row(rv, 4).performClick();
        row(rv, 5).findViewById(R.id.tv_setting_button).performClick();
        // a disabled row and a text row report nothing
        row(rv, 6).performClick();
        row(rv, 8).performClick();
        SeekBar seekBar = (SeekBar) row(rv, 7).findViewById(R.id.sb_setting);
        seekBar.setProgress(75);
        // The log expects only one progress entry, sent through the stop-tracking callback that is
        // fired by hand here.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        row(rv, 9).findViewById(R.id.tv_setting_button).performClick();
        ((ViewGroup) row(rv, 10).findViewById(R.id.ll_setting_grid)).getChildAt(0).performClick();

        // The button-message row keeps its label after the click.
        assertEquals("Buy", ((TextView) row(rv, 9).findViewById(R.id.tv_setting_button)).getText().toString());
        // The entries follow the order of the presses, and disabled row 6 and text row 8 appear
        // nowhere.
        assertEquals(Arrays.asList("switch record false", "check mode_event true", "click timer", "click format",
                "progress volume 75", "click cloud", "third svc1"), host.ops);
    }

    @Test
    public void anUnknownDeviceClosesTheList() {
        ListHost host = Robolectric.buildActivity(ListHost.class,
                new Intent(RuntimeEnvironment.getApplication(), ListHost.class).putExtra("extra_camera_uuid", "nope"))
                .setup().get();
        // Setup ends with the host finishing, because no device has this id.
        assertTrue(host.isFinishing());
    }

    /**
     * Sets the id that the callbacks report and returns the same item, so it can sit inline in the
     * row list.
     */
    private static <T extends BaseItem> T id(String id, T item) {
        item.setId(id);
        return item;
    }

    /**
     * Gives a NullPointerException if no view holder exists at that position, that is, if the row
     * is not laid out.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
