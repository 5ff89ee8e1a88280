/*
 * Draws a laser map in a TYRCTLaserMap view once it is laid out. The map grid is built as bytes,
 * turned into a bitmap inside a job on the parse queue, then posted back to the view, where feed
 * draws the map and every overlay in map coordinates around ORIGIN. PanelSettings carries the wall
 * color, the edit mode, the marker bitmap and the listener whose tap and load events move the pin
 * and refresh the read-back text.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.panel.reactnative.manager.LaserMapParseQueue;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.laserMap.TYRCTLaserMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.PanelSettings;

/**
 * Does a React Native panel's part for the laser map: sets the panel settings, parses a map made
 * here from bytes (0 unknown, 1 floor, 2 wall) through the parse queue, and feeds the map view the
 * map, paths, dock, robot, walls, zones and go-to pin. A single tap moves the pin there; the text
 * shows what the views read back, in map coordinates.
 */
public class LaserMapExampleActivity extends AppCompatActivity {
    /**
     * Map grid size in cells; mapBytes and decode both rely on it, and the bitmap is W by H
     * pixels.
     */
    static final int W = 200, H = 160;
    /**
     * The centre of the 200 by 160 grid, passed to drawMap as the origin; the overlay points in
     * feed lie around it, from -70 to 75 across and -55 to 55 down.
     */
    static final PointF ORIGIN = new PointF(100, 80);

    private final LaserMapParseQueue queue = new LaserMapParseQueue();
    private TYRCTLaserMap map;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        status.setLines(4);
        map = new TYRCTLaserMap(this);
        map.setBackgroundColor(0xFF30343B);
        root.addView(status);
        // Width -1 is MATCH_PARENT and height 0 with weight 1, so the map fills whatever the
        // status text leaves.
        root.addView(map, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);

        PanelSettings settings = PanelSettings.getInstance();
        settings.setWallColor("#F5A623");
        settings.setMode(PanelSettings.MODE_VIRTUAL_WALL);
        settings.setBitmap(dot(Color.RED, 22));
        settings.setMapListener(new PanelSettings.MapListener() {
            @Override
            public void onSingleTap(StateBaseMap tapped, PointF mapPoint) {
                // A tap moves the pin to the tapped map point, then the text is refreshed.
                map.drawAppoint(mapPoint);
                showReadBack();
            }

            @Override
            public void onMapLoaded(boolean isFirstLoad) {
                showReadBack();
            }
        });
        // After the first layout, as a host would once the view has its size.
        map.post(new Runnable() {
            @Override
            public void run() {
                // The decode runs inside the queue's job and its bitmap is handed back to the view
                // with post.
                queue.enqueue("map", new Runnable() {
                    @Override
                    public void run() {
                        final Bitmap bitmap = decode(mapBytes());
                        map.post(new Runnable() {
                            @Override
                            public void run() {
                                feed(bitmap);
                                // processNext is called only after feed has run, so the queue
                                // moves on once this map is drawn.
                                queue.processNext();
                            }
                        });
                    }
                });
            }
        });
    }

    private void feed(Bitmap bitmap) {
        map.drawMap(bitmap, W, H, ORIGIN);
        List<PointF> path = new ArrayList<>();
        // Seven lanes 10 apart, x from -70 to -10, each run in the opposite direction: lane 0 goes
        // (-70,-50) to (-70,50), lane 1 (-60,50) to (-60,-50).
        for (int lane = 0; lane < 7; lane++) {
            float x = -70 + lane * 10;
            path.add(new PointF(x, lane % 2 == 0 ? -50 : 50));
            path.add(new PointF(x, lane % 2 == 0 ? 50 : -50));
        }
        map.setPathColor("#FFFFFF");
        map.setPathWidth(3);
        map.drawPath(path);
        map.setPlanPathColor("#FFD600");
        map.setPlanPathWidth(3);
        // The plan starts where the cleaned path ends, at (-10,50), because lane 6 is even.
        map.drawPlanPath(Arrays.asList(path.get(path.size() - 1), new PointF(0, -50), new PointF(50, 0)));
        map.setPileIcon(dot(Color.GREEN, 18));
        map.setPilePosition(new PointF(70, 50));
        map.setMarkerIcon(dot(Color.BLUE, 18));
        map.drawVirtualWall(Arrays.asList(Arrays.asList(new PointF(10, 5), new PointF(10, 55))));
        map.drawSweepRegion(Arrays.asList(rect(20, 10, 60, 50)));
        map.drawVirtualArea(Arrays.asList(rect(45, -55, 75, -25)));
        map.drawAppoint(new PointF(0, 20));
        // Reads back what the views hold after all the draws above.
        showReadBack();
    }

    /** Read back once the posted draws have run. */
    private void showReadBack() {
        map.post(new Runnable() {
            @Override
            public void run() {
                List<PointF> pin = map.getAppointPoint();
                status.setText("walls " + text(map.getVirtualWallPoint()) + "\nsweep " + text(map.getSweepRegionPoint())
                        + "\nforbidden " + text(map.getForbiddenZonePoint())
                        + "\npin " + text(pin == null ? null : Collections.singletonList(pin)));
            }
        });
    }

    /**
     * Formats each group as whole-number points, e.g. "[(10,5)(10,55)] " for the wall, and null as
     * "none".
     */
    private static String text(List<List<PointF>> groups) {
        if (groups == null) {
            return "none";
        }
        StringBuilder sb = new StringBuilder();
        for (List<PointF> group : groups) {
            sb.append('[');
            for (PointF p : group) {
                sb.append(String.format(Locale.US, "(%.0f,%.0f)", p.x, p.y));
            }
            sb.append("] ");
        }
        return sb.toString();
    }

    static List<PointF> rect(float l, float t, float r, float b) {
        // Corners in order top-left, top-right, bottom-right, bottom-left; rect(20, 10, 60, 50)
        // gives (20,10),(60,10),(60,50),(20,50).
        return Arrays.asList(new PointF(l, t), new PointF(r, t), new PointF(r, b), new PointF(l, b));
    }

    /** Two rooms with a door, as a robot would report them. */
    static byte[] mapBytes() {
        // Row-major with index y * W + x; cells outside x 15 to 185 and y 15 to 145 stay 0,
        // unknown.
        byte[] bytes = new byte[W * H];
        for (int y = 15; y < 146; y++) {
            for (int x = 15; x < 186; x++) {
                // The outer wall is three cells thick on each side: x 15 to 17 and 183 to 185, y
                // 15 to 17 and 143 to 145.
                boolean border = x < 18 || x > 182 || y < 18 || y > 142;
                // The inner wall is four cells wide at x 98 to 101, with a door where y is 60 to
                // 90: (100,70) is floor, (100,30) is wall.
                boolean inner = x >= 98 && x <= 101 && (y < 60 || y > 90);
                bytes[y * W + x] = (byte) (border || inner ? 2 : 1);
            }
        }
        return bytes;
    }

    static Bitmap decode(byte[] bytes) {
        int[] colors = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Walls and floor get opaque colors; any other value, including 0, becomes
            // transparent.
            colors[i] = bytes[i] == 2 ? 0xFF5B8DEF : bytes[i] == 1 ? 0xFFB9D3F5 : Color.TRANSPARENT;
        }
        // createBitmap needs bytes.length to equal W * H, which mapBytes provides.
        return Bitmap.createBitmap(colors, W, H, Bitmap.Config.ARGB_8888);
    }

    private static Bitmap dot(int color, int size) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The radius is one pixel under half the size, so for 22 the circle has centre (11,11) and
        // radius 10 and stays inside the bitmap.
        new Canvas(bitmap).drawCircle(size / 2f, size / 2f, size / 2f - 1, paint);
        return bitmap;
    }
}
