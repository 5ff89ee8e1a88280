package unnamed;

import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;

/**
 * Lets the pager swipe only when it has more than one page.
 */
public class ScrollManagerImpl implements IScrollManager {
    private final ScrollViewPager viewPager;

    public ScrollManagerImpl(ScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public boolean canScroll() {
        // No adapter, a single page or no pages at all blocks swiping.
        return viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1;
    }
}
