/*
 * Draws a polyline through map points onto a canvas. Each point is mapped to view pixels through
 * currentMatrix with the inherited toView. setPath, setWidth and setColor set the state that draw
 * reads. The paint is protected, so subclasses can restyle it in their constructors.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/** The cleaned path: a polyline through map points; width in view pixels. */
public class PathLayer extends MapLayer {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PointF> points = new ArrayList<>();

    public PathLayer() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
    }

    public void setPath(List<PointF> list) {
        // The layer keeps its own copy of the list, so later changes to the caller's list do not
        // reach the drawing, and null becomes an empty list.
        points = list == null ? new ArrayList<PointF>() : new ArrayList<>(list);
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /** "#RRGGBB", "#AARRGGBB" or a colour name. */
    public void setColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it does not recognise, and
        // the old colour is then kept.
        paint.setColor(Color.parseColor(color));
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix outerMatrix) {
        // No segment can be drawn from fewer than two points, so an empty or one-point path draws
        // nothing.
        if (points.size() < 2) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            // The points are mapped again on every draw, so the line follows any pan or zoom in
            // currentMatrix. The first point starts the path and each later point joins it with a
            // straight segment.
            float[] xy = toView(currentMatrix, points.get(i));
            if (i == 0) {
                path.moveTo(xy[0], xy[1]);
            } else {
                path.lineTo(xy[0], xy[1]);
            }
        }
        canvas.drawPath(path, paint);
    }
}
