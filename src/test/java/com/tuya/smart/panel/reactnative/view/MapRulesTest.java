/*
 * Each test builds a MapHost and drives its map through public calls. One loads a small bitmap to
 * check the fit and the load callback. One replaces and clears zones to check that each zone type
 * keeps its own list. One sets colours to check which strings parse and that an empty wall colour
 * leaves no walls.
 */
package com.tuya.smart.panel.reactnative.view;

import static com.tuya.smart.panel.reactnative.MapHost.assertPoint;
import static com.tuya.smart.panel.reactnative.MapHost.assertPoints;
import static com.tuya.smart.panel.reactnative.MapHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.tuya.smart.panel.reactnative.MapHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.PanelSettings;

/** Rules the map views rest on: the fit, zone types, colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MapRulesTest {

    @Test
    public void smallMapIsCappedAt4xAndLaterLoadsAreNotFirst() throws Exception {
        MapHost host = new MapHost();
        final List<Boolean> loads = new ArrayList<>();
        // The listener goes on the shared PanelSettings instance before drawMap, so the load that
        // follows is recorded.
        PanelSettings.getInstance().setMapListener(new PanelSettings.MapListener() {
            @Override
            public void onSingleTap(StateBaseMap map, PointF mapPoint) {
            }

            @Override
            public void onMapLoaded(boolean isFirstLoad) {
                loads.add(isFirstLoad);
            }
        });
        // Map coordinates are bitmap pixels less the origin (30, 20), so the bitmap's centre pixel
        // (50, 40) is map point (20, 20).
        host.map.drawMap(Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888), 100, 80, new PointF(30, 20));
        PointF centre = host.view(50 - 30, 40 - 20); // the bitmap's centre
        assertPoint(360, host.map.getHeight() / 2f, centre);
        // The width alone would allow 720 / 100 = 7.2x, but the scale stops at 4x: map x 30 lies
        // 10 units right of the centre and lands 40 px right of it.
        assertEquals(centre.x + 40, host.view(30, 20).x, 0.01);
        assertPoint(30, 20, host.map.calculateXYInMap(host.view(30, 20)));
        // This later load is reported once, with isFirstLoad false.
        assertEquals(Collections.singletonList(false), loads);
    }

    @Test
    public void zoneTypesAreKeptApart() throws Exception {
        MapHost host = new MapHost();
        // Replacing the sweep regions with two new ones leaves the forbidden zone MapHost started
        // with in place.
        host.map.drawSweepRegion(Arrays.asList(rect(-70, -50, -30, -10), rect(-70, 10, -30, 50)));
        idle(0);
        assertEquals(2, host.map.getSweepRegionPoint().size());
        assertPoints(host.map.getForbiddenZonePoint().get(0), 45, -55, 75, -55, 75, -25, 45, -25);

        // null clears the forbidden zones and removeSweeperRegion clears the sweep regions; both
        // getters then return null rather than an empty list, while the wall stays.
        host.map.drawVirtualArea(null);
        host.map.removeSweeperRegion();
        idle(0);
        assertNull(host.map.getForbiddenZonePoint());
        assertNull(host.map.getSweepRegionPoint());
        assertEquals(1, host.map.getVirtualWallPoint().size());
    }

    @Test
    public void coloursParseOrFail() throws Exception {
        MapHost host = new MapHost();
        // The #RRGGBB and #AARRGGBB forms are accepted, and the three-digit form must throw
        // IllegalArgumentException.
        host.map.setPathColor("#FF0000");
        host.map.setPlanPathColor("#8000FF00");
        PointF onPath = host.view(-70, 0);
        assertEquals(Color.RED, host.render().getPixel((int) onPath.x, (int) onPath.y));
        try {
            host.map.setPathColor("#F00");
            fail("short form");
        } catch (IllegalArgumentException expected) {
        }

        // With an empty wall colour, drawVirtualWall keeps no walls and the getter returns null.
        PanelSettings.getInstance().setWallColor("");
        host.map.drawVirtualWall(Arrays.asList(Arrays.asList(new PointF(0, 0), new PointF(30, 30))));
        idle(0);
        assertNull("no wall colour, no walls", host.map.getVirtualWallPoint());
    }

    /**
     * The corners come in the same order the getters return them: left-top, right-top,
     * right-bottom, left-bottom.
     */
    private static List<PointF> rect(float l, float t, float r, float b) {
        return Arrays.asList(new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b));
    }
}
