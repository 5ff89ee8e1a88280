/*
 * Launches LaserMapExampleActivity, takes its TYRCTLaserMap, and waits until the map reports it is
 * initialised. Gestures are built as MotionEvents that share one down time and go straight to the
 * map's dispatchTouchEvent. render draws one frame into a bitmap, which also sets the icons and
 * hit areas that taps depend on. The assert helpers compare points to within half a pixel.
 */
package com.tuya.smart.panel.reactnative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import example.LaserMapExampleActivity;

/** Launches the example (the map's host) and drives the real views with MotionEvents. */
public final class MapHost {
    public final LaserMapExampleActivity activity;
    public final TYRCTLaserMap map;
    /**
     * Set only by ACTION_DOWN and reused by every later event in the gesture, including two-finger
     * ones, so each gesture has to begin with a down.
     */
    private long downTime;

    public MapHost() throws InterruptedException {
        activity = Robolectric.buildActivity(LaserMapExampleActivity.class).setup().get();
        // The map is the second child of the first child of the content view.
        map = (TYRCTLaserMap) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // the map is parsed on the executor thread, then drawn on the main looper
        for (int i = 0; i < 200 && !map.isInitMap(); i++) {
            Thread.sleep(10);
            idle(0);
        }
        idle(0);
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** View pixel of a map point. */
    public PointF view(float x, float y) {
        return map.calculateInView(new PointF(x, y));
    }

    /** Draws the map once, as a frame would (icons and hit areas are set while drawing). */
    public Bitmap render() {
        Bitmap bitmap = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns whether the map handled the event; the event is recycled after dispatch.
     */
    public boolean touch(int action, PointF p) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        MotionEvent e = MotionEvent.obtain(downTime, now, action, p.x, p.y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        boolean handled = map.dispatchTouchEvent(e);
        e.recycle();
        return handled;
    }

    public void drag(PointF from, PointF to) {
        touch(MotionEvent.ACTION_DOWN, from);
        // One midpoint move: from (0,0) to (100,40) passes through (50,20).
        touch(MotionEvent.ACTION_MOVE, new PointF((from.x + to.x) / 2, (from.y + to.y) / 2));
        touch(MotionEvent.ACTION_MOVE, to);
        touch(MotionEvent.ACTION_UP, to);
    }

    public void tap(PointF p) {
        touch(MotionEvent.ACTION_DOWN, p);
        touch(MotionEvent.ACTION_UP, p);
    }

    /** Two fingers on a horizontal line through the focus, spread from each half-span in turn. */
    public void pinch(PointF focus, float... halfSpans) {
        touch(MotionEvent.ACTION_DOWN, new PointF(focus.x - halfSpans[0], focus.y));
        // The pointer index, 1, goes into the action's index bits, so the second finger is the one
        // that goes down.
        int pointerDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        two(pointerDown, focus, halfSpans[0]);
        for (int i = 1; i < halfSpans.length; i++) {
            two(MotionEvent.ACTION_MOVE, focus, halfSpans[i]);
        }
        // For example, pinch(f, 50, 100) puts the fingers at f.x ± 50, spreads them to ± 100,
        // lifts the second, then lifts the first at f.x − 100.
        float last = halfSpans[halfSpans.length - 1];
        two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), focus, last);
        touch(MotionEvent.ACTION_UP, new PointF(focus.x - last, focus.y));
    }

    private void two(int action, PointF focus, float half) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger 0 sits half to the left of the focus and finger 1 half to the right, both at
            // the focus's y.
            coords[i].x = focus.x + (i == 0 ? -half : half);
            coords[i].y = focus.y;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After the coordinates come metaState 0, buttonState 0, x and y precision 1, device id 0,
        // edge flags 0, the touchscreen source and flags 0.
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        map.dispatchTouchEvent(e);
        e.recycle();
    }

    public static void assertPoint(float x, float y, PointF p) {
        assertEquals("x of " + p, x, p.x, 0.5);
        assertEquals("y of " + p, y, p.y, 0.5);
    }

    /** Asserts the polygon's points, given as x0, y0, x1, y1 ... */
    public static void assertPoints(List<PointF> points, float... xy) {
        // The count is checked first, so a missing or extra point fails before any coordinates are
        // compared; an odd trailing value in xy is dropped by the division.
        assertEquals(xy.length / 2, points.size());
        for (int i = 0; i < points.size(); i++) {
            assertPoint(xy[2 * i], xy[2 * i + 1], points.get(i));
        }
    }
}
