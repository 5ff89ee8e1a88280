/*
 * Launches HomeActivity on a 360×1200 dp screen with reloaded home data and checks the header, the
 * room tabs, the tile order and state, the switch and function buttons, and the tools menu. The
 * helpers find views by their visible text: texts flattens a view tree, page picks the ViewPager
 * child at the current item's offset, and tile finds a row in that page. Any change to SDK data is
 * followed by relayout, so the list is bound and laid out again before it is searched. texts and
 * shot are public for use by other screens' tests, and screenshots go to target/.
 */
package com.tuya.smart.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.tuya.smart.camera.newui.activity.CameraPanelActivity;
import com.tuya.smart.family.activity.DeviceManageActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.view.classic.adapter.DeviceListMultiStyleAdapter;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispecs.component.ScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.DpControlPresenter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class HomeActivityTest {
    private HomeActivity activity;
    private ScrollViewPager pager;

    @Before
    public void setUp() {
        TuyaHomeSdk.reload();
        ShadowLog.clear();
        // visible() attaches the window, so views get real sizes for drawing and for the offset
        // test in page.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        pager = (ScrollViewPager) activity.findViewById(R.id.viewpager);
        idle();
    }

    /**
     * Runs only the tasks due now; the clock does not move.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects text depth-first, parent before children, skipping any view that is not VISIBLE
     * along with everything under it, and skipping empty text; a row with a name and a room gives
     * [name, room].
     */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // The instanceof check in the condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * The view must already be laid out: the bitmap takes its current width and height, and a zero
     * size makes createBitmap throw.
     */
    public static void shot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The list of the page shown. */
    private RecyclerView page() {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Page i sits at left i × pager width; with item 1 current and a 1080 px pager, the
            // child at left 1080 is chosen.
            if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return (RecyclerView) child;
            }
        }
        throw new AssertionError("no page shown");
    }

    /**
     * Only rows laid out at present are searched, and the first row whose text includes the name
     * wins.
     */
    private View tile(String name) {
        RecyclerView list = page();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not shown in " + texts(list));
    }

    private void showPage(String tab) {
        // The clickable tab labels are the children of the tab view's first child.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pager_sliding_tab)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (((TextView) strip.getChildAt(i)).getText().toString().equals(tab)) {
                strip.getChildAt(i).performClick();
            }
        }
        // Runs even when no label matched, in which case the page stays as it was.
        relayout();
    }

    private void relayout() {
        idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        // Measured exactly at the decor's current size, so pages and lists pick up data changes
        // without a real frame.
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    @Test
    public void homeShowsRoomsTilesTipsAndHeader() throws Exception {
        View root = activity.getWindow().getDecorView();
        shot(root, "home");
        List<String> shown = texts(page());
        System.out.println("home: " + texts(activity.findViewById(R.id.abl_header)) + " " + shown);
        assertTrue(texts(activity.findViewById(R.id.abl_header)).containsAll(java.util.Arrays.asList(
                "My Home · 22°C outside · 6/7 devices online", "All devices", "Living room", "Bedroom", "Kitchen")));
        // Shared devices are listed after the home's own tiles, behind a "Shared with me" heading.
        assertTrue(shown.indexOf("Shared with me") > shown.indexOf("Bedroom lights"));
        assertTrue(shown.indexOf("Neighbour's plug") > shown.indexOf("Shared with me"));
        assertEquals("That is all", shown.get(shown.size() - 1));
        // Door sensor is drawn at half alpha and has no switch.
        assertEquals(0.5f, tile("Door sensor").getAlpha(), 0f);
        assertEquals(View.GONE, tile("Door sensor").findViewById(R.id.iv_dev_switch).getVisibility());
        assertTrue(texts(tile("Climate sensor")).contains("Temperature 21.5°C\nHumidity 48%"));

        showPage("Kitchen");
        assertEquals(java.util.Arrays.asList("No devices in this room yet", "That is all"), texts(page()));
        showPage("Bedroom");
        assertFalse(texts(page()).contains("Ceiling lamp"));
        assertTrue(texts(page()).contains("Bedroom lights"));
        assertTrue(StatService.EVENTS.contains("4u7NDn9zscosoEEvTmKes"));
        // Switching tabs records stat events; clearing the list lets the next switch's events be
        // checked alone and in order.
        StatService.EVENTS.clear();
        showPage("All devices");
        assertEquals(java.util.Arrays.asList("4NO8ufDvZKwToTYY2AogA", "4u7NDn9zscosoEEvTmKes"), StatService.EVENTS);
    }

    @Test
    public void tileActions() throws Exception {
        // a home of fewer than ten devices shows them as rows with a function button: without the garage camera
        TuyaHomeSdk.getDataInstance().getHomeBean().getSharedDeviceList().remove(TuyaHomeSdk.getDataInstance().getDeviceBean("cam02"));
        // The lamp is switched on before relayout, so its tile starts in the on state.
        TuyaHomeSdk.newDeviceInstance("lamp01").publishDps("{\"1\":true}", null);
        relayout();
        tile("Front door camera").performClick();
        assertTrue(ShadowLog.getLogsForTag("BaseRouter").get(0).msg.startsWith("open camera_panel"));
        Intent panel = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraPanelActivity.class.getName(), panel.getComponent().getClassName());
        assertEquals("cam01", panel.getStringExtra("extra_camera_uuid"));

        tile("Ceiling lamp").findViewById(R.id.iv_dev_switch).performClick();
        idle();
        assertEquals(false, TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01").getDps().get("1"));
        // the echo redrew the tile: its switch now shows off
        tile("Ceiling lamp");
        assertEquals(2, ((com.tuya.smart.homepage.view.bean.HomeItemUIBean)
                tile("Ceiling lamp").findViewById(R.id.iv_dev_switch).getTag()).getSwitchStatus());

        // A group tile's switch turns on every member: both lamp02 and sock01 end up true.
        tile("Bedroom lights").findViewById(R.id.iv_dev_switch).performClick();
        idle();
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("lamp02").getDps().get("1"));
        assertEquals(true, TuyaHomeSdk.getDataInstance().getDeviceBean("sock01").getDps().get("1"));

        // The function button shows chips for the lamp's dps under the tile.
        tile("Ceiling lamp").findViewById(R.id.tv_dev_func).performClick();
        idle();
        ViewGroup chips = (ViewGroup) tile("Ceiling lamp").findViewById(R.id.fl_dev_func);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(java.util.Arrays.asList("Mode: white", "Brightness: 50%", "Countdown: Off", "Fade time: 3.0s"), texts(chips));
        shot(activity.getWindow().getDecorView(), "home-functions");
        // The Brightness chip opens the control screen for dp "3" alone.
        chips.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DpControlActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("lamp01", started.getStringExtra(DpControlPresenter.EXTRA_DEV_ID));
        assertEquals(java.util.Collections.singletonList("3"), started.getStringArrayListExtra(DpControlPresenter.EXTRA_DP_IDS));
    }

    @Test
    public void manyTilesAreCardsWhoseFunctionIconOpensTheControl() throws Exception {
        for (int i = 0; i < 3; i++) {
            // A fastjson round trip makes a separate copy of the lamp; each copy gets its own id
            // and name before it joins the home list.
            DeviceBean copy = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(
                    TuyaHomeSdk.getDataInstance().getDeviceBean("lamp01")), DeviceBean.class);
            copy.setDevId("lamp1" + i);
            copy.setName("Lamp " + i);
            TuyaHomeSdk.getDataInstance().getHomeBean().getDeviceList().add(copy);
        }
        TuyaHomeSdk.newDeviceInstance("lamp01").publishDps("{\"1\":true}", null);
        relayout();
        // With the extra devices, the home uses the multi-style card adapter instead of rows.
        assertTrue(page().getAdapter() instanceof DeviceListMultiStyleAdapter);
        shot(activity.getWindow().getDecorView(), "home-multi");
        tile("Ceiling lamp").findViewById(R.id.iv_func_icon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A card's function icon opens every controllable dp in order, not just one.
        assertEquals(java.util.Arrays.asList("2", "3", "4", "5"), started.getStringArrayListExtra(DpControlPresenter.EXTRA_DP_IDS));
    }

    /**
     * The menu sits in its own window, so every window root is searched for a shown recycler_func
     * list.
     */
    private RecyclerView toolsMenu() {
        activity.findViewById(R.id.iv_room_set).performClick();
        idle();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            View list = view.findViewById(R.id.recycler_func);
            if (list != null && list.isShown()) {
                return (RecyclerView) list;
            }
        }
        throw new AssertionError("tools menu not shown");
    }

    @Test
    public void toolsMenuOpensDeviceOrderAndRoomManagement() throws Exception {
        RecyclerView menu = toolsMenu();
        assertEquals(java.util.Arrays.asList("Device order", "Room management"), texts(menu));
        shot(menu.getRootView(), "home-tools");
        menu.getChildAt(0).performClick();
        assertEquals(DeviceManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening an entry also closes the menu.
        assertFalse(menu.isShown());

        toolsMenu().getChildAt(1).performClick();
        assertTrue(ShadowLog.getLogsForTag("BaseRouter").get(0).msg.startsWith("open room_manage"));
        // Room management goes through the router log and starts no activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
