/*
 * Keeps a list of editable zone polygons, each a flat x,y array in view pixels, draws them filled
 * with an opaque outline, and lets the user select, drag, resize or delete one by touch. The map
 * drives it through MatrixView: postTranslate and postScale rewrite every zone's points in place,
 * and preScale holds the gesture scale already applied so only the change is used. Each add call
 * passes a starting preScale for that reason, and reset animates a final correction and then sets
 * preScale back to 1.
 */
package com.tuya.smart.panel.reactnative.view.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import unnamed.IconHandle;

/**
 * Zones over the map, as polygons in view pixels: sweep regions (type 2) and forbidden zones
 * (type 3). The selected zone shows a remove icon on its first corner and a resize icon on the
 * opposite one; dragging inside a zone moves it.
 */
public class StickerLayout extends FrameLayout implements MatrixView {
    public static final int TYPE_FORBIDDEN_ZONE = 3;
    /**
     * Touch modes for the current gesture; 0 means the gesture is not handled here.
     */
    private static final int MOVE = 1, RESIZE = 2;
    /**
     * Smallest distance, in pixels, the resize corner may come to the first corner on either axis.
     */
    private static final float MIN_SIZE = 20;

    private static class Sticker {
        final int type;
        /**
         * Flat x,y pairs; corner 0 sits at indexes 0 and 1. Every transform mutates this array in
         * place.
         */
        float[] pts;

        Sticker(int type, float[] pts) {
            this.type = type;
            this.pts = pts;
        }
    }

    /**
     * Draw order: later zones paint on top and are hit-tested first.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IconHandle zoomIcon;
    private final IconHandle removeIcon;
    /**
     * The zone that shows the icons and receives drags; null when none.
     */
    private Sticker selected;
    private int touchMode;
    /**
     * Last touch point, so each move applies only the delta since the previous event.
     */
    private float lastX, lastY;
    /**
     * Cumulative gesture scale already applied to the points.
     */
    private float preScale = 1f;

    public StickerLayout(Context context) {
        this(context, null);
    }

    public StickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw unless this flag is cleared, and the zones are painted there.
        setWillNotDraw(false);
        paint.setStrokeWidth(2);
        zoomIcon = new IconHandle(context);
        removeIcon = new IconHandle(context);
    }

    public void setZoomRes(int drawableRes) {
        zoomIcon.setIcon(drawableRes);
    }

    public void setRemoveRes(int drawableRes) {
        removeIcon.setIcon(drawableRes);
    }

    /** A square zone of the given type in the middle of the view, selected for editing. */
    public void addSticker(int type, float preScale) {
        this.preScale = preScale;
        // Square half-side is an eighth of the shorter side: an 800 by 400 view gives r = 50, a
        // 100 pixel square centred at (400, 200). Before layout both sizes are 0 and every corner
        // lands at (0, 0).
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(getWidth(), getHeight()) / 8f;
        selected = new Sticker(type, new float[]{cx - r, cy - r, cx + r, cy - r, cx + r, cy + r, cx - r, cy + r});
        stickers.add(selected);
        invalidate();
    }

    /** Replaces the zones of this type; points in view pixels, null means none. */
    public void addStickerList(int type, List<List<PointF>> pointsInView, float preScale) {
        this.preScale = preScale;
        // Old zones of this type go first, so even a null list clears them.
        removeAllSticker(type);
        if (pointsInView == null) {
            return;
        }
        for (List<PointF> group : pointsInView) {
            // A polygon needs at least three corners; groups with fewer, or with a null point, are
            // skipped and the rest still load.
            if (group.size() < 3 || group.contains(null)) {
                continue;
            }
            float[] pts = new float[group.size() * 2];
            for (int i = 0; i < group.size(); i++) {
                pts[2 * i] = group.get(i).x;
                pts[2 * i + 1] = group.get(i).y;
            }
            stickers.add(new Sticker(type, pts));
        }
        invalidate();
    }

    public void removeAllSticker(int type) {
        // Walks backward so removing an element doesn't shift the next one past the index.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).type == type) {
                // Clears the selection when its zone goes, so no icons are drawn for a removed
                // zone.
                if (stickers.get(i) == selected) {
                    selected = null;
                }
                stickers.remove(i);
            }
        }
        invalidate();
    }

    /** The zones of this type, in view pixels. */
    public List<List<PointF>> getPointInfo(int type) {
        List<List<PointF>> result = new ArrayList<>();
        for (Sticker s : stickers) {
            if (s.type == type) {
                List<PointF> group = new ArrayList<>();
                for (int i = 0; i < s.pts.length; i += 2) {
                    // Fresh PointF copies; editing them changes no zone.
                    group.add(new PointF(s.pts[i], s.pts[i + 1]));
                }
                result.add(group);
            }
        }
        return result;
    }

    @Override
    public void postTranslate(float dx, float dy) {
        Matrix m = new Matrix();
        m.setTranslate(dx, dy);
        mapAll(m);
    }

    @Override
    public void postScale(float scale, PointF focus) {
        Matrix m = new Matrix();
        // Applies only the change since the last call, about the focus: if 1.5 was applied and the
        // gesture now reports 2, points scale by 2 / 1.5, about 1.33.
        m.setScale(scale / preScale, scale / preScale, focus.x, focus.y);
        preScale = scale;
        mapAll(m);
    }

    /** Animates every zone by the given matrix (the map's undo of pan and zoom). */
    public void reset(Matrix matrix) {
        final List<float[]> start = new ArrayList<>();
        for (Sticker s : stickers) {
            // Snapshots the start points; each frame maps from these rather than the current ones,
            // so frames don't compound.
            start.add(s.pts.clone());
        }
        // A copy keeps indexes paired with the snapshots even if zones are added or removed while
        // the animation runs.
        final List<Sticker> moving = new ArrayList<>(stickers);
        MatrixAnimator animator = new MatrixAnimator(new Matrix(), matrix);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix m) {
                for (int i = 0; i < moving.size(); i++) {
                    m.mapPoints(moving.get(i).pts, start.get(i));
                }
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                // Later postScale calls start again from an unscaled state.
                preScale = 1f;
            }
        });
        animator.start();
    }

    private void mapAll(Matrix m) {
        for (Sticker s : stickers) {
            m.mapPoints(s.pts);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker s : stickers) {
            Path path = new Path();
            path.moveTo(s.pts[0], s.pts[1]);
            for (int i = 2; i < s.pts.length; i += 2) {
                path.lineTo(s.pts[i], s.pts[i + 1]);
            }
            path.close();
            // Any type other than TYPE_FORBIDDEN_ZONE gets the sweep region color.
            int color = ContextCompat.getColor(getContext(), s.type == TYPE_FORBIDDEN_ZONE
                    ? R.color.panel_forbidden_zone : R.color.panel_sweep_region);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            // Same RGB with alpha forced to full, so the outline is opaque whatever the fill's
            // alpha.
            paint.setColor(color | 0xFF000000);
            canvas.drawPath(path, paint);
        }
        if (selected != null) {
            int c = corner(selected);
            removeIcon.draw(canvas, selected.pts[0], selected.pts[1]);
            zoomIcon.draw(canvas, selected.pts[c], selected.pts[c + 1]);
        }
    }

    /** Index of the corner opposite the first one. */
    private static int corner(Sticker s) {
        // Half the point count, rounded down, times two: 4 corners (8 floats) give index 4, the
        // third corner; 6 corners give index 6, the fourth.
        return s.pts.length / 4 * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture starts unhandled; a mode set below claims it.
                touchMode = 0;
                // The remove icon is checked before the resize icon, so where both are hit a tap
                // deletes the zone.
                if (selected != null && removeIcon.isTouched(event)) {
                    stickers.remove(selected);
                    selected = null;
                    invalidate();
                    return true;
                }
                if (selected != null && zoomIcon.isTouched(event)) {
                    touchMode = RESIZE;
                } else {
                    selected = null;
                    // Searches from the top-most zone down and stops at the first hit; a tap on
                    // empty space leaves nothing selected.
                    for (int i = stickers.size() - 1; i >= 0 && selected == null; i--) {
                        if (contains(stickers.get(i).pts, x, y)) {
                            selected = stickers.get(i);
                            touchMode = MOVE;
                        }
                    }
                    invalidate();
                }
                lastX = x;
                lastY = y;
                // Returning false on down means this view gets no further events of the gesture.
                return touchMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    Matrix m = new Matrix();
                    m.setTranslate(x - lastX, y - lastY);
                    // Moves the selected zone by the delta since the last event.
                    m.mapPoints(selected.pts);
                } else if (touchMode == RESIZE) {
                    resize(selected, x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return touchMode != 0;
            default:
                // Up, cancel and any other action end the mode; the result reports whether the
                // gesture was handled here.
                boolean handled = touchMode != 0;
                touchMode = 0;
                return handled;
        }
    }

    /** Scales the zone about its first corner so the opposite corner lands on (x, y). */
    private static void resize(Sticker s, float x, float y) {
        int c = corner(s);
        float x0 = s.pts[0], y0 = s.pts[1], w = s.pts[c] - x0, h = s.pts[c + 1] - y0;
        // Skips a touch closer than MIN_SIZE to the first corner on either axis, and a zone whose
        // opposite corner shares an axis with the first, where no ratio can be formed.
        if (Math.abs(x - x0) < MIN_SIZE || Math.abs(y - y0) < MIN_SIZE || w == 0 || h == 0) {
            return;
        }
        Matrix m = new Matrix();
        // Ratio of new to old extent per axis: first corner (10, 10), opposite (110, 60) and a
        // touch at (210, 110) give scale 2 and 2 about (10, 10).
        m.setScale((x - x0) / w, (y - y0) / h, x0, y0);
        m.mapPoints(s.pts);
    }

    /** Even-odd ray casting. */
    static boolean contains(float[] pts, float x, float y) {
        boolean in = false;
        // j trails i by one vertex, starting at the last, so each edge j to i is checked once, the
        // closing edge included.
        for (int i = 0, j = pts.length - 2; i < pts.length; j = i, i += 2) {
            // An edge counts when it straddles the horizontal line through y, which also keeps its
            // y difference non-zero, and crosses that line right of x; each crossing flips the
            // result.
            if ((pts[i + 1] > y) != (pts[j + 1] > y)
                    && x < (pts[j] - pts[i]) * (y - pts[i + 1]) / (pts[j + 1] - pts[i + 1]) + pts[i]) {
                in = !in;
            }
        }
        return in;
    }
}
