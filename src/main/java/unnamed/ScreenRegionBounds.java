package unnamed;

/** The camera's screen-region bounds (set by the region picker) and a context-free dp helper. */
public final class ScreenRegionBounds {
    public static int left, top, right, bottom;
    public static int nativeScreenRightX, nativeScreenBottomY, screenWidth, screenHeight;

    private ScreenRegionBounds() {
    }

    public static int dpToPx(float dp) {
        // Passes no context, so it can be called where none is at hand.
        return DensityUtils.dip2px(null, dp);
    }
}
