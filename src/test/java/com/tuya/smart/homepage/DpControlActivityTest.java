/*
 * Opens DpControlActivity for lamp01 with an ordered list of dp ids, then works the dialog it
 * shows, with one ViewPager page per dp. Each action is checked against the device's dps map, the
 * same map object that setUp captured. The tests cover the choice, slider, countdown and number
 * pages, the floating value shown on opening, and the two error cases: no dps given, and an
 * offline device.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import unnamed.DpControlPresenter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DpControlActivityTest {
    /**
     * Captured once per test after reload; the assertions read it directly after each publish.
     */
    private Map<String, Object> dps;

    @Before
    public void setUp() {
        TuyaHomeSdk.reload();
        dps = TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01").getDps();
    }

    /**
     * Pages follow the order of the ids given, so "2" becomes page 1 of 4 in the title.
     */
    private DpControlActivity open(String... dpIds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DpControlActivity.class)
                .putExtra(DpControlPresenter.EXTRA_DEV_ID, "lamp01")
                .putStringArrayListExtra(DpControlPresenter.EXTRA_DP_IDS, new ArrayList<>(Arrays.asList(dpIds)));
        return Robolectric.buildActivity(DpControlActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the platform's private setValueInternal with notifyChange true, so the value-change
     * listener fires as it would after a user scroll.
     */
    private static void pick(NumberPicker picker, int value) throws Exception {
        Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(picker, value, true);
    }

    @Test
    public void pagesPublishWhatTheUserSets() throws Exception {
        DpControlActivity activity = open("2", "3", "4", "5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.vp_content);
        assertEquals("Mode (1/4)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // choice page: the held value is ticked, a tap publishes the one tapped
        RecyclerView choices = (RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_text);
        // U+2713 (a check mark) marks the value the device holds now.
        assertEquals("\u2713 white", ((TextView) choices.getChildAt(0)).getText().toString());
        choices.getChildAt(1).performClick();
        idle();
        assertEquals("colour", dps.get("2"));

        // slider page: 50% of 10..1000, one step up publishes 51% as the raw value
        pager.setCurrentItem(1, false);
        assertEquals("Brightness (2/4)", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        pager.getChildAt(1).findViewById(R.id.iv_add).performClick();
        idle();
        // 51% of 10..1000 is 10 + 990 × 0.51 = 514.9, published as 515.
        assertEquals(515, dps.get("3"));

        // countdown page: nothing to start at 0:00:00; 5 minutes started, then cancelled
        View countdown = pager.getChildAt(2);
        TextView start = (TextView) countdown.findViewById(R.id.tvStart);
        // Start is not clickable while all pickers read zero.
        assertFalse(start.isClickable());
        pick((NumberPicker) countdown.findViewById(R.id.np_minute), 5);
        assertTrue(start.isClickable());
        start.performClick();
        idle();
        // 5 minutes is sent as 300 seconds.
        assertEquals(300, dps.get("4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two virtual seconds after 300 s leave 298 s, shown as 04:58.
        assertEquals("04:58", ((TextView) countdown.findViewById(R.id.tvMinute)).getText() + ":"
                + ((TextView) countdown.findViewById(R.id.tvSecond)).getText());
        pager.setCurrentItem(2, false);
        HomeActivityTest.shot(dialog.getWindow().getDecorView(), "dp-control-countdown");
        // The same button now cancels: 0 is published and the pickers come back.
        start.performClick();
        idle();
        assertEquals(0, dps.get("4"));
        assertEquals(View.VISIBLE, countdown.findViewById(R.id.ll_numberpicker).getVisibility());

        // number page: one step of 0.5 s down from 3.0 s
        pager.setCurrentItem(3, false);
        pager.getChildAt(3).findViewById(R.id.iv_delete).performClick();
        idle();
        // The number is held in tenths: 3.0 s is 30, and one 0.5 s step down gives 25.
        assertEquals(25, dps.get("5"));
        HomeActivityTest.shot(dialog.getWindow().getDecorView(), "dp-control-number");

        dialog.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Confirm both closes the dialog and finishes the activity.
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void numberPageShowsItsValueOnOpening() throws Exception {
        open("5");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView floater = (TextView) ((ViewGroup) dialog.findViewById(R.id.seekbar)).getChildAt(0);
        // 500 ms after opening, the floating label still shows; after one more second it is
        // hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, floater.getVisibility());
        assertEquals("3.0s", floater.getText().toString());
        HomeActivityTest.shot(dialog.getWindow().getDecorView(), "dp-control-opening");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, floater.getVisibility());
    }

    @Test
    public void mistakesAreToldAndChangeNothing() {
        // no dp to show: a toast, and the screen closes
        DpControlActivity activity = open();
        // With no ids the activity shows a toast and finishes at once.
        assertEquals("Nothing on this device to control here", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // an offline device does not take the command
        TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01").setIsOnline(false);
        open("2");
        ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.rv_text);
        choices.getChildAt(2).performClick();
        idle();
        // The tap on the third choice is refused, a toast says so, and the dps map keeps its
        // earlier value.
        assertEquals("The device did not take the command", ShadowToast.getTextOfLatestToast());
        assertEquals("white", dps.get("2"));
    }
}
