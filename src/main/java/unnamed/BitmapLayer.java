/*
 * A map layer that draws one bitmap through the current matrix.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/** The map image, top-left corner at bitmap pixel (0,0). */
public class BitmapLayer extends MapLayer {
    private Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, Matrix outerMatrix) {
        // A null or recycled bitmap draws nothing; outerMatrix is not used.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, currentMatrix, null);
        }
    }

    @Override
    public void release() {
        // Only drops the reference; the bitmap itself is not recycled here.
        bitmap = null;
    }
}
