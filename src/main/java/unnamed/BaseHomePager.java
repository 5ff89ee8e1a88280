/*
 * Builds the home pager: it inflates a subclass-chosen layout, finds its ScrollViewPager and
 * PagerTab, and wires a ScrollManagerImpl into the pager. The constructor calls the three abstract
 * id getters before any subclass constructor body runs, so overrides must return constants and not
 * read subclass fields. setAdapter must be called before the tab or page methods have content to
 * show. Page selections are reported through StatTracker.
 */
package unnamed;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.homepage.view.classic.adapter.BaseRoomDevAdapter;
import com.tuya.smart.uispecs.component.IScrollManager;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.lang.ref.WeakReference;

public abstract class BaseHomePager {

    protected View rootView;
    private PagerTab pagerTab;
    private ScrollViewPager viewPager;
    private IScrollManager scrollManager;
    /**
     * The activity is held weakly so the pager does not keep it alive; it is only read inside the
     * constructor.
     */
    private WeakReference<Activity> activityRef;

    public BaseHomePager(Activity activity) {
        activityRef = new WeakReference<>(activity);

        // Inflating with a null parent means the root view's layout params come from whatever
        // container it is later added to.
        rootView = LayoutInflater.from(activityRef.get()).inflate(getLayoutId(), null);
        viewPager = rootView.findViewById(getViewPagerId());

        scrollManager = new ScrollManagerImpl(viewPager);
        // The same manager instance is kept in scrollManager and handed to the pager.
        viewPager.setIScrollManager(scrollManager);

        pagerTab = rootView.findViewById(getPagerTabId());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // report page switch statistics
                if (position == 0) {
                    StatTracker.trackEvent("4NO8ufDvZKwToTYY2AogA");
                }
                StatTracker.trackEvent("4u8FFj1aelqnwLIfBsDts");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Only drops the activity reference; the views and listeners stay in place.
     */
    public void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    public View getView() {
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract int getViewPagerId();

    protected abstract int getPagerTabId();

    /**
     * The tab is bound after the adapter is set so it reads the new pages, and the pager then
     * returns to page 0.
     */
    public void setAdapter(BaseRoomDevAdapter adapter) {
        viewPager.setAdapter(adapter);
        pagerTab.setViewPager(viewPager);
        resetToFirstPage();
    }

    public void clearViews() {
        viewPager.removeAllViews();
    }

    public void updateIndicator() {
        pagerTab.updateIndicator();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void resetToFirstPage() {
        viewPager.setCurrentItem(0);
    }

    /**
     * Any mode other than View.VISIBLE, including INVISIBLE, goes through ViewUtils.hide.
     */
    public void setContentVisible(int mode) {
        if (mode == View.VISIBLE) {
            ViewUtils.show(rootView);
        } else {
            ViewUtils.hide(rootView);
        }
    }
}
