package unnamed;

import android.content.Context;
import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    /** dp to px, rounded; a null context uses the system metrics. */
    public static int dip2px(Context context, float dp) {
        // A null context falls back to the system display metrics.
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // The added 0.5 rounds halves up, e.g. 3 dp at density 1.5 is 4.5, which becomes 5.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
