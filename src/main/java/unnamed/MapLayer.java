package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/**
 * One layer of the laser map. Layer points are map pixels relative to the origin; the bitmap pixel
 * is point + origin, and currentMatrix maps bitmap pixels to view pixels.
 */
public abstract class MapLayer {
    protected final PointF origin = new PointF();

    public abstract void draw(Canvas canvas, Matrix currentMatrix, Matrix outerMatrix);

    public void setOrigin(PointF origin) {
        this.origin.set(origin);
    }

    public void release() {
    }

    /** View pixel of a map point. */
    protected float[] toView(Matrix currentMatrix, PointF point) {
        float[] xy = {point.x + origin.x, point.y + origin.y};
        currentMatrix.mapPoints(xy);
        return xy;
    }
}
