/*
 * Renders MapHost's map at its fitted scale and samples pixels at the robot, dock, floor and
 * cleaned path. It checks that the host's status text shows the wall read-back, then draws the
 * whole window into a PNG.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.panel.reactnative.MapHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The example's map, paths, dock and robot marker, fitted to the view; writes the screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaserMapViewTest {

    @Test
    public void drawsFittedMapWithPathsDockAndRobot() throws Exception {
        MapHost host = new MapHost();
        TYRCTLaserMap map = host.map;
        // 200 px map in a 720 px view: 4x would overflow, so the width fits (3.6x), centred
        MapHost.assertPoint(0, map.getHeight() / 2f - 80 * 3.6f, host.view(-100, -80));
        MapHost.assertPoint(360, map.getHeight() / 2f, host.view(0, 0));

        Bitmap shot = host.render();
        PointF robot = host.view(-10, 50); // last point of the cleaned path
        PointF dock = host.view(70, 50);
        PointF floor = host.view(-45, 0);
        PointF cleaned = host.view(-70, 0);
        assertEquals(Color.BLUE, shot.getPixel((int) robot.x, (int) robot.y));
        assertEquals(Color.GREEN, shot.getPixel((int) dock.x, (int) dock.y));
        assertEquals(0xFFB9D3F5, shot.getPixel((int) floor.x, (int) floor.y));
        assertEquals(Color.WHITE, shot.getPixel((int) cleaned.x, (int) cleaned.y));

        // onMapLoaded reached the host, which showed the read-back
        View root = host.activity.getWindow().getDecorView();
        // The status TextView is the first child of the map's parent.
        TextView status = (TextView) ((android.view.ViewGroup) map.getParent()).getChildAt(0);
        // The text begins with the preset wall's two ends in map coordinates.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("walls [(10,5)(10,55)]"));
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist relative to the working directory, or
        // FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/laser-map.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
