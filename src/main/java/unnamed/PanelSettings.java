package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.tuya.smart.panel.reactnative.view.StateBaseMap;

import java.util.ArrayList;
import java.util.List;

/** State the panel host sets for the map views, and the events the map views send to the host. */
public class PanelSettings {
    /** Mode in which virtual walls are drawn and edited by touch. */
    public static final int MODE_VIRTUAL_WALL = 4;

    /**
     * One shared instance, so the host and every map view see the same mode, wall colour, icon and
     * listener.
     */
    private static final PanelSettings INSTANCE = new PanelSettings();

    public interface MapListener {
        /** A single tap, in map coordinates (relative to the origin). */
        void onSingleTap(StateBaseMap map, PointF mapPoint);

        void onMapLoaded(boolean isFirstLoad);
    }

    /**
     * Each map is held at most once, because register skips a map already present. One unregister
     * call therefore removes it.
     */
    private final List<StateBaseMap> maps = new ArrayList<>();
    private int mode;
    private String wallColor;
    private Bitmap bitmap;
    private MapListener listener;

    public static PanelSettings getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getWallColor() {
        return wallColor;
    }

    public void setWallColor(String wallColor) {
        this.wallColor = wallColor;
    }

    /** The go-to pin icon. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setMapListener(MapListener listener) {
        this.listener = listener;
    }

    public void register(StateBaseMap map) {
        if (!maps.contains(map)) {
            maps.add(map);
        }
    }

    public void unregister(StateBaseMap map) {
        maps.remove(map);
    }

    /** Taps of unregistered maps or before the first map are not reported. */
    public void notifySingleTap(StateBaseMap map, float x, float y) {
        // With no listener the tap is dropped as well. The view x, y go through that map's own
        // calculateXYInMap.
        if (listener != null && maps.contains(map) && map.isInitMap()) {
            listener.onSingleTap(map, map.calculateXYInMap(new PointF(x, y)));
        }
    }

    public void onMapLoaded(boolean isFirstLoad) {
        // Without a listener the load event is dropped, not kept for a listener set later.
        if (listener != null) {
            listener.onMapLoaded(isFirstLoad);
        }
    }
}
