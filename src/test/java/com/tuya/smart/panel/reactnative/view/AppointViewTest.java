/*
 * Drops the go-to pin at a view point, then reads back its map coordinates and finds its red dot
 * drawn there. It pans the map and checks that the pin keeps its map point while its drawing
 * follows the map, then clears the pin with null.
 */
package com.tuya.smart.panel.reactnative.view;

import static com.tuya.smart.panel.reactnative.MapHost.assertPoint;
import static com.tuya.smart.panel.reactnative.MapHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.tuya.smart.panel.reactnative.MapHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The go-to pin placed at a view point (dropping in), following the map, read back, cleared. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppointViewTest {

    @Test
    public void placeFollowAndReadBackPin() throws Exception {
        MapHost host = new MapHost();
        // host.view turns map coordinates into view pixels for the map as it is currently shown.
        PointF at = host.view(-30, 30);
        host.map.addAppointView(at.x, at.y);
        // 300 ms lets the drop-in animation finish before the pin is read or drawn.
        idle(300);
        assertPoint(-30, 30, host.map.getAppointPoint().get(0));
        assertPinDrawnAt(host, at);

        host.drag(host.view(-45, -10), host.view(-25, -10));
        assertPoint(-30, 30, host.map.getAppointPoint().get(0));
        // view(-30, 30) is recomputed after the pan, so this checks that the drawn pin moved with
        // the map.
        assertPinDrawnAt(host, host.view(-30, 30));

        host.map.drawAppoint(null);
        idle(0);
        assertNull(host.map.getAppointPoint());
    }

    /** The pin's tip is the bottom of its icon (a 22 px dot). */
    private static void assertPinDrawnAt(MapHost host, PointF tip) {
        Bitmap shot = host.render();
        // 11 px above the tip is the middle of the 22 px dot.
        assertEquals(Color.RED, shot.getPixel((int) tip.x, (int) tip.y - 11));
    }
}
