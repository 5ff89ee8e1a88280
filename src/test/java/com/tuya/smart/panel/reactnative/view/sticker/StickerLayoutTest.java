/*
 * Reads the sweep region and forbidden zone that MapHost starts with, then edits the sweep region
 * by touch: a drag inside moves it, a drag on the opposite corner resizes it, and a tap on the
 * first corner deletes it. Finally it adds a forbidden zone and checks that it is placed square
 * about the view centre.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import static com.tuya.smart.panel.reactnative.MapHost.assertPoints;
import static com.tuya.smart.panel.reactnative.MapHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.tuya.smart.panel.reactnative.MapHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Sweep regions (type 2) and forbidden zones (type 3) shown, edited by touch and read back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickerLayoutTest {

    @Test
    public void zonesShownEditedAndReadBack() throws Exception {
        MapHost host = new MapHost();
        assertPoints(host.map.getSweepRegionPoint().get(0), 20, 10, 60, 10, 60, 50, 20, 50);
        assertPoints(host.map.getForbiddenZonePoint().get(0), 45, -55, 75, -55, 75, -25, 45, -25);

        // A drag of 10 map units each way shifts all four corners by (10, 10).
        host.drag(host.view(40, 30), host.view(50, 40)); // inside the sweep region: moves it
        assertPoints(host.map.getSweepRegionPoint().get(0), 30, 20, 70, 20, 70, 60, 30, 60);
        host.render();
        // Only the dragged corner moves, from (70, 60) to (50, 50), so the region shrinks to
        // 30..50 by 20..50.
        host.drag(host.view(70, 60), host.view(50, 50)); // the opposite corner's icon resizes
        assertPoints(host.map.getSweepRegionPoint().get(0), 30, 20, 50, 20, 50, 50, 30, 50);
        host.render();
        host.touch(MotionEvent.ACTION_DOWN, host.view(30, 20)); // the first corner's icon removes
        host.touch(MotionEvent.ACTION_UP, host.view(30, 20));
        // With no sweep region left, the getter returns null rather than an empty list.
        assertNull(host.map.getSweepRegionPoint());

        host.map.addSticker(StickerLayout.TYPE_FORBIDDEN_ZONE);
        idle(0);
        // The new zone is appended after the existing one, at index 1.
        assertEquals(2, host.map.getForbiddenZonePoint().size());
        PointF mid = host.map.calculateXYInMap(new PointF(host.map.getWidth() / 2f, host.map.getHeight() / 2f));
        PointF first = host.map.getForbiddenZonePoint().get(1).get(0);
        assertEquals(mid.x - first.x, mid.y - first.y, 0.01); // a square around the view centre
    }
}
