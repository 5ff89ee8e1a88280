package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

/** A touchable icon drawn centred on a point; hit tests use the bounds of its last draw. */
public class IconHandle {
    private final Context context;
    private Drawable icon;
    private final Rect bounds = new Rect();

    public IconHandle(Context context) {
        this.context = context;
    }

    public void setIcon(int drawableRes) {
        icon = ContextCompat.getDrawable(context, drawableRes);
    }

    public void draw(Canvas canvas, float x, float y) {
        if (icon == null) {
            return;
        }
        int w = icon.getIntrinsicWidth() / 2;
        int h = icon.getIntrinsicHeight() / 2;
        bounds.set((int) x - w, (int) y - h, (int) x + w, (int) y + h);
        icon.setBounds(bounds);
        icon.draw(canvas);
    }

    public boolean isTouched(MotionEvent event) {
        return bounds.contains((int) event.getX(), (int) event.getY());
    }
}
