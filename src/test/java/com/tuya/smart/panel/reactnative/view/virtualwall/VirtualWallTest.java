/*
 * After addVirtualWall, the next drag on the map draws a wall from its start point to its end
 * point. The tests then move, resize and delete that wall by touch and clear all walls with an
 * empty list. They also check that neither a horizontal wall nor a tap where the hidden delete
 * icon was prevents a second wall from being drawn.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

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

import java.util.Collections;
import java.util.List;

/** A wall drawn, moved, resized and deleted by touch, read back in map coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VirtualWallTest {

    @Test
    public void drawMoveResizeDeleteByTouch() throws Exception {
        MapHost host = new MapHost();
        host.map.addVirtualWall();
        idle(0);
        host.drag(host.view(-60, -30), host.view(-20, -10));
        // Index 0 holds the wall MapHost starts with, so the drawn wall is at index 1.
        assertPoints(wall(host, 1), -60, -30, -20, -10);

        host.render();
        host.drag(host.view(-40, -20), host.view(-30, -10)); // on the line: moves it
        // Both ends shift by the drag, (10, 10).
        assertPoints(wall(host, 1), -50, -20, -10, 0);

        host.render();
        host.drag(host.view(-10, 0), host.view(0, 30)); // the end icon resizes
        // Only the end point moves, from (-10, 0) to (0, 30).
        assertPoints(wall(host, 1), -50, -20, 0, 30);

        host.render();
        host.touch(MotionEvent.ACTION_DOWN, host.view(-50, -20)); // the start icon deletes
        host.touch(MotionEvent.ACTION_UP, host.view(-50, -20));
        // A press and release on the start icon removes the drawn wall and leaves the preset one.
        assertEquals(1, host.map.getVirtualWallPoint().size());
        assertPoints(wall(host, 0), 10, 5, 10, 55);

        host.map.drawVirtualWall(Collections.<List<PointF>>emptyList());
        idle(0);
        // An empty list removes every wall, and the getter then returns null.
        assertNull(host.map.getVirtualWallPoint());
    }

    @Test
    public void horizontalWallIsFinished() throws Exception {
        MapHost host = new MapHost();
        host.map.addVirtualWall();
        idle(0);
        host.drag(host.view(-60, -30), host.view(-20, -30));
        // A wall with both ends at y -30 still counts as finished, so a second wall can be drawn.
        assertEquals(2, addAndDrawWall(host));
    }

    @Test
    public void touchWhereHiddenDeleteIconWasKeepsWallFinished() throws Exception {
        MapHost host = new MapHost();
        host.map.addVirtualWall();
        idle(0);
        host.drag(host.view(-60, -30), host.view(-20, -10));
        host.render();
        // Tapping away ends the editing, so the later tap on the old start point must not delete
        // the wall.
        host.tap(host.view(-85, -70)); // off the walls: no wall is edited any more
        host.render();
        host.tap(host.view(-60, -30));
        assertEquals(2, addAndDrawWall(host));
    }

    /** Adds a wall and draws it; the wall count then, less the preset wall. */
    private static int addAndDrawWall(MapHost host) {
        host.map.addVirtualWall();
        idle(0);
        host.drag(host.view(-60, 30), host.view(-20, 10));
        return host.map.getVirtualWallPoint().size() - 1;
    }

    private static List<PointF> wall(MapHost host, int index) {
        return host.map.getVirtualWallPoint().get(index);
    }
}
