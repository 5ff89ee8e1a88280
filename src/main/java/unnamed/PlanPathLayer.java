/*
 * A PathLayer restyled as yellow dashes: 8 pixels drawn, then 6 skipped.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/** The planned path: dashed. */
public class PlanPathLayer extends PathLayer {
    public PlanPathLayer() {
        paint.setColor(Color.YELLOW);
        paint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }
}
