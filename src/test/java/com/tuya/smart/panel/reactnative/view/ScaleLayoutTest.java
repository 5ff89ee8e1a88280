/*
 * Takes one MapHost through a pan, a pinch and a double-tap reset. After each step it checks where
 * map point (0, 0) lands and that every overlay still reports the same map coordinates. A single
 * tap then places the pin, and a map that arrives during the reset animation is fitted only after
 * the reset ends.
 */
package com.tuya.smart.panel.reactnative.view;

import static com.tuya.smart.panel.reactnative.MapHost.assertPoint;
import static com.tuya.smart.panel.reactnative.MapHost.assertPoints;
import static com.tuya.smart.panel.reactnative.MapHost.idle;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tuya.smart.panel.reactnative.MapHost;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Pan, pinch and double-tap reset move the map and every overlay together; a tap is reported in map coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScaleLayoutTest {

    @Test
    public void panZoomResetAndTap() throws Exception {
        MapHost host = new MapHost();
        PointF centre = host.view(0, 0);

        // The fitted scale is 3.6 px per map unit, so dividing by 3.6 moves the map 100 px right
        // and 60 px down.
        host.drag(host.view(-45, 0), host.view(-45 + 100 / 3.6f, 60 / 3.6f));
        assertPoint(centre.x + 100, centre.y + 60, host.view(0, 0));
        assertOverlaysInPlace(host.map);

        // The focus is on the moved origin's row, 100 px to its left, so a 1.5x zoom about it
        // leaves the origin 150 px to its right on the same row.
        PointF focus = new PointF(360, centre.y + 60);
        host.pinch(focus, 150, 200, 300); // the detector starts past its slop, at 400 px; 600 px is 1.5x
        assertPoint(focus.x + 1.5f * 100, focus.y, host.view(0, 0));
        assertOverlaysInPlace(host.map);

        PointF empty = new PointF(20, 20);
        // Two taps 100 ms apart on a point with no overlay make a double tap, and the 300 ms idle
        // lets the reset return the map to its first fit.
        host.tap(empty);
        idle(100);
        host.tap(empty);
        idle(300);
        assertPoint(centre.x, centre.y, host.view(0, 0));
        assertOverlaysInPlace(host.map);

        host.tap(host.view(-30, -20));
        idle(400);
        // the host places the go-to pin where the tap lands on the map
        assertPoint(-30, -20, host.map.getAppointPoint().get(0));
    }

    @Test
    public void mapArrivingDuringResetIsDrawnAfterIt() throws Exception {
        MapHost host = new MapHost();
        PointF centre = host.view(0, 0);
        host.tap(new PointF(20, 20));
        idle(100);
        host.tap(new PointF(20, 20));
        // The map arrives while the reset is animating: the origin is still at the old centre
        // right after, and the new bitmap is fitted once the reset ends.
        host.map.drawMap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888), 100, 80, new PointF(30, 20));
        assertPoint(centre.x, centre.y, host.view(0, 0));
        idle(300);
        assertPoint(360, host.map.getHeight() / 2f, host.view(20, 20)); // the new bitmap's centre
    }

    /**
     * Overlays keep their map coordinates through every gesture, and these are the values MapHost
     * starts with.
     */
    private static void assertOverlaysInPlace(TYRCTLaserMap map) {
        assertPoints(map.getVirtualWallPoint().get(0), 10, 5, 10, 55);
        assertPoints(map.getSweepRegionPoint().get(0), 20, 10, 60, 10, 60, 50, 20, 50);
        assertPoints(map.getForbiddenZonePoint().get(0), 45, -55, 75, -55, 75, -25, 45, -25);
        assertPoint(0, 20, map.getAppointPoint().get(0));
    }
}
