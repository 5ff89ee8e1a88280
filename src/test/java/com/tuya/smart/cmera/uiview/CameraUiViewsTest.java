/*
 * Robolectric tests of three camera views: which direction the PTZ pad reports for a touch and
 * when it releases, how the permission dialog asks, skips and goes on, and how the loading item
 * swaps between its image and its spinner. pad builds a 200 by 200 pad whose listener records each
 * call as a word. show puts a PermissionDialog into a FragmentActivity and records each dismiss,
 * so the tests can check that the dialog left exactly once.
 */
package com.tuya.smart.cmera.uiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tuya.smart.cmera.uiview.dialog.PermissionDialog;
import com.tuya.smart.cmera.uiview.loading.LoadingItemView;
import com.tuya.smart.cmera.uiview.view.Monindicator;
import com.tuya.smart.cmera.uiview.view.NewUIPTZControlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionUtil;

@RunWith(RobolectricTestRunner.class)
public class CameraUiViewsTest {

    @Test
    public void ptzPadReportsThePressedSectorAndTheRelease() {
        final List<String> calls = new ArrayList<>();
        NewUIPTZControlView pad = pad(calls);
        // right, below, left, above the centre, then the dead zone in the middle
        float[][] points = {{180, 110}, {90, 180}, {20, 100}, {100, 20}, {105, 100}};
        // Each point gets a down then an up. A press in a sector reports its direction and then
        // release, while the dead-zone press reports only release, so five points give nine
        // entries.
        for (float[] p : points) {
            pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
            pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, p[0], p[1], 0));
        }
        assertEquals("[right, release, down, release, left, release, up, release, release]", calls.toString());
    }

    @Test
    public void ptzPadReleasesWhenAParentTakesTheGesture() {
        List<String> calls = new ArrayList<>();
        NewUIPTZControlView pad = pad(calls);
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 180, 110, 0));
        // A cancel, which a parent sends when it takes over the gesture, ends the press with
        // release just as an up does.
        pad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 180, 110, 0));
        assertEquals("[right, release]", calls.toString());
    }

    private static NewUIPTZControlView pad(final List<String> calls) {
        // The pad is measured, laid out and drawn at 200 by 200 like an on-screen pad, so the
        // touch points fall around a centre at (100, 100).
        NewUIPTZControlView pad = new NewUIPTZControlView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().setStyleAttribute("@style/CameraPTZControlView").build());
        pad.setOnPTZTouchLisenter(new NewUIPTZControlView.OnPTZTouchLisenter() {
            public void onLeft() { calls.add("left"); }
            public void onUp() { calls.add("up"); }
            public void onRight() { calls.add("right"); }
            public void onDown() { calls.add("down"); }
            public void onTouchEventUp() { calls.add("release"); }
        });
        pad.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 200, 200);
        pad.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        return pad;
    }

    @Test
    public void permissionDialogAsksEachPermissionAndSkipsOnlyAfterConfirming() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> dismissed = new ArrayList<>();
        PermissionDialog dialog = show(host, dismissed);
        Dialog window = dialog.getDialog();
        View next = window.findViewById(R.id.iv_permission_next);
        // Next stays disabled until both permissions are granted.
        assertFalse(next.isEnabled());

        window.findViewById(R.id.rv_micro_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Tapping the microphone row requests RECORD_AUDIO alone, with request code 11.
        assertEquals(11, request.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // the user refuses: the row shows it and can no longer be tapped
        dialog.permissionChecker();
        assertFalse(window.findViewById(R.id.rv_micro_permission).isEnabled());
        // The storage row has not been asked yet, so it stays tappable.
        assertTrue(window.findViewById(R.id.rv_storage_permission).isEnabled());

        window.findViewById(R.id.tv_permission_skip).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Skip first shows a confirm dialog, and the permission dialog stays up behind it.
        assertTrue(window.isShowing());
        confirm.findViewById(com.tuya.smart.uispecs.R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Once the confirm runs and the looper idles, the fragment's dialog is gone and the
        // dismiss listener has fired once.
        assertNull(dialog.getDialog());
        assertEquals(1, dismissed.size());
    }

    @Test
    public void permissionDialogGoesOnOnceBothAreGranted() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> dismissed = new ArrayList<>();
        PermissionDialog dialog = show(host, dismissed);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // permissionChecker re-reads the grants; with both granted, Next becomes enabled.
        dialog.permissionChecker();
        View next = dialog.getDialog().findViewById(R.id.iv_permission_next);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissed.size());
    }

    @Test
    public void permissionDialogGoesOnAfterAnotherOneWasMade() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> dismissed = new ArrayList<>();
        PermissionDialog dialog = show(host, dismissed);
        // A second instance is made for the same id, and the shown dialog must still go on and
        // dismiss normally.
        PermissionDialog.getInstance("cam1");
        // Grants the whole PermissionUtil.PERMISSIONS set instead of naming the two permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        dialog.permissionChecker();
        dialog.getDialog().findViewById(R.id.iv_permission_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.getDialog());
        assertEquals(1, dismissed.size());
    }

    @Test
    public void loadingItemSwitchesBetweenImageAndLoading() {
        LoadingItemView item = new LoadingItemView(RuntimeEnvironment.getApplication());
        item.showLoading();
        // Child 0 is the ImageView and child 1 the Monindicator, and exactly one of them is
        // visible at a time.
        assertEquals(View.GONE, item.getChildAt(0).getVisibility());
        assertTrue(item.getChildAt(1) instanceof Monindicator);
        assertEquals(View.VISIBLE, item.getChildAt(1).getVisibility());
        item.showImageView();
        assertTrue(item.getChildAt(0) instanceof ImageView);
        assertEquals(View.VISIBLE, item.getChildAt(0).getVisibility());
        assertEquals(View.GONE, item.getChildAt(1).getVisibility());
    }

    private static PermissionDialog show(FragmentActivity host, final List<String> dismissed) {
        PermissionDialog dialog = PermissionDialog.getInstance("cam1");
        dialog.setOnDismissListener(d -> dismissed.add("dismissed"));
        dialog.show(host.getSupportFragmentManager(), "permission");
        // Running the pending transaction and then idling makes sure the fragment's dialog exists
        // before the test looks it up.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }
}
