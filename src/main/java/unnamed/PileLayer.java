/*
 * Draws one bitmap centred on a map point, which is mapped to view pixels through currentMatrix.
 * Nothing is drawn until both the icon and the position are set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;

/** An icon centred on a map point (the dock; the robot marker extends it). */
public class PileLayer extends MapLayer {
    private Bitmap icon;
    private PointF position;

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public void setPosition(PointF position) {
        this.position = position;
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix outerMatrix) {
        if (icon == null || position == null) {
            return;
        }
        float[] xy = toView(currentMatrix, position);
        // Half the icon's size is subtracted so that its centre sits on the point. For example, a
        // 40×40 icon at view (100, 60) is drawn from (80, 40).
        canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight() / 2f, null);
    }
}
