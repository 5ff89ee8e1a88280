/*
 * Base layout for a map that holds a marker view, sticker zones and virtual walls; subclasses
 * supply those views and two coordinate conversions, calculateInView from map to view space and
 * calculateXYInMap back again. The draw methods convert map points to view points and apply them
 * later on the UI thread through post. While isAnimation is set, they keep that work in
 * pendingDrawTask instead. The getters read back what the child views hold and convert it into map
 * coordinates, returning null when nothing is present.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ListUtils;

public abstract class StateBaseMap extends RelativeLayout {
    /**
     * Set while the map is animating; draw requests made then go to pendingDrawTask instead of
     * being posted.
     */
    protected AtomicBoolean isAnimation = new AtomicBoolean(false);
    protected LinkedList<Runnable> pendingDrawTask = new LinkedList<>();

    public StateBaseMap(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView runs inside this constructor, before any subclass field initializers have
        // executed.
        initView();

    }

    public StateBaseMap(Context context) {
        this(context, null);
    }

    public StateBaseMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public  void addSticker(final int type) {
        post(new Runnable() {
            @Override
            public void run() {
                // Posted so the sticker is added on the UI thread after pending layout work, with
                // the map's current zoom as its scale baseline.
                getStickerLayout().addSticker(type, getMapPreScale());

            }
        });
    }

    public void addVirtualWall() {
        post(new Runnable() {
            @Override
            public void run() {
                getWallLayout().addVirtualWall(getMapPreScale());
            }
        });
    }

    public void addAppointView(float x, float y) {
        // Runs at once rather than being posted, and drops the marker in with animation; x and y
        // are passed unchanged as view coordinates.
        getAppointIv().addPoint(x, y, true, getMapPreScale());
    }

    public void removeAppoint() {
        post(new Runnable() {
            @Override
            public void run() {
                getAppointIv().remove();
            }
        });
    }

    public void removeSweeperRegion() {
        post(new Runnable() {
            @Override
            public void run() {
                // Removes all stickers of type 2, the type that drawSweepRegion draws and
                // getSweepRegionPoint reads.
                getStickerLayout().removeAllSticker(2);
            }
        });

    }

    public abstract boolean isInitMap();

    public abstract StickerLayout getStickerLayout();

    public abstract AppointView getAppointIv();

    public abstract float getMapPreScale();

    public abstract void initView();

    public abstract PointF calculateInView(PointF pointf);

    public abstract VirtualWallLayout getWallLayout();

    public  void drawAppoint(PointF mapPointF) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                // A null point clears the marker instead of placing one.
                if (mapPointF == null) {
                    getAppointIv().remove();
                    return;
                }
                PointF pointInView = calculateInView(mapPointF);
                // Placed without animation, unlike addAppointView.
                getAppointIv().addPoint(pointInView.x, pointInView.y, false, getMapPreScale());

            }
        };
        // isAnimation is checked when this method is called, not when the runnable runs.
        if (isAnimation.get()) {
            L.w("LaserMapView","drawAppoint add pending ---");
            pendingDrawTask.add(runnable);
        }else {
            post(runnable);
        }

    }

    public void drawSweepRegion(List<List<PointF>> groupPoints) {
        Runnable runnable= new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> pointInViews = convertPointInView(groupPoints);

                getStickerLayout().addStickerList(2, pointInViews, getMapPreScale());
            }
        };

        if (isAnimation.get()) {
            L.w("LaserMapView","drawSweepRegion add pending ---");
            pendingDrawTask.add(runnable);
        }else {
            post(runnable);
        }
    }

    public void drawVirtualArea(List<List<PointF>> groupPoints) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> pointInViews = convertPointInView(groupPoints);
                getStickerLayout().addStickerList(StickerLayout.TYPE_FORBIDDEN_ZONE, pointInViews, getMapPreScale());

            }
        };
        L.d("LaserMapView","drawVirtualArea   isAnimation===="+isAnimation.get());
        if (isAnimation.get()) {
            L.w("LaserMapView","drawVirtualArea add pending ---");
            pendingDrawTask.add(runnable);
        }else {
            L.w("LaserMapView","drawVirtualArea  directly  ---");

            post(runnable);
        }
    }

    private List<List<PointF>> convertPointInView(List<List<PointF>> groupPoints) {
        // A null or empty input gives null, which the draw methods pass on to the layouts
        // unchanged.
        if (ListUtils.isEmpty(groupPoints)) {
            return null;
        }
        List<List<PointF>> result = new ArrayList<>();
        // Grouping is kept: each inner list becomes one converted list, in the same order.
        for (List<PointF> group : groupPoints) {
            List<PointF> groupPoint = new ArrayList<>();
            for (PointF pointf : group) {
                PointF pointInView = calculateInView(pointf);
                groupPoint.add(pointInView);
            }
            result.add(groupPoint);
        }
        return result;
    }

    public void drawVirtualWall(List<List<PointF>> groupPoints) {
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                List<List<PointF>> pointInViews = convertPointInView(groupPoints);
                getWallLayout().addVirtualWallList(pointInViews, getMapPreScale());
            }
        };
        if (isAnimation.get()) {
            L.w("LaserMapView","drawVirtualWall add pending ---");
            pendingDrawTask.add(runnable);
        }else {
            post(runnable);
        }
    }

    public List<List<PointF>> getVirtualWallPoint() {
        // Wall points are read in view coordinates from the wall layout and converted back to map
        // coordinates; the result is null when there are none.
        return convertPointInMap(getWallLayout().getPointInfo());
    }

    public List<List<PointF>> getForbiddenZonePoint() {
        return convertPointInMap(getStickerLayout().getPointInfo(StickerLayout.TYPE_FORBIDDEN_ZONE));
    }

    public List<List<PointF>> getSweepRegionPoint() {
        return convertPointInMap(getStickerLayout().getPointInfo(2));
    }

    public List<PointF> getAppointPoint() {

        // getCurrentPoint already includes the pans, zooms and resets since placement, so only the
        // view-to-map step remains.
        PointF currentPointf = getAppointIv().getCurrentPoint();
        if (currentPointf == null) {
            return null;
        }
        PointF calculateXY = calculateXYInMap(currentPointf);
        List<PointF> pointFS = new ArrayList<>();
        pointFS.add(calculateXY);
        // Returns a list holding just the marker's map point.
        return pointFS;

    }

    private List<List<PointF>> convertPointInMap(List<List<PointF>> groupPoints) {
        if (ListUtils.isEmpty(groupPoints)) {
            return null;
        }
        List<List<PointF>> result = new ArrayList<>();
        for (List<PointF> group : groupPoints) {
            List<PointF> groupPoint = new ArrayList<>();
            for (PointF pointf : group) {
                PointF pointInMap = calculateXYInMap(pointf);
                groupPoint.add(pointInMap);
            }
            result.add(groupPoint);
        }
        return result;
    }

    public abstract PointF calculateXYInMap(PointF pointf);
}
