/*
 * Gives each screen a vertical root with a toolbar above the screen's own layout. Both
 * setContentView versions go through the View one, which inflates the toolbar, stores it in
 * mToolBar and gives the content all the remaining height. onCreate drops the window title and
 * locks the screen to portrait unless a subclass overrides isDefaultScreenOrientation. The toolbar
 * helpers do nothing until setContentView has run, because mToolBar is null before then.
 */
package com.tuyasmart.stencil.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.tuyasmart.stencil.R;

/**
 * The app's screen: its layout sits under a toolbar (mToolBar) that carries the title, the back
 * button and the menu.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar mToolBar;

    protected abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate but before any subclass calls setContentView, because a
        // window feature can't be requested once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // An empty hook that subclasses can override to colour the system bars.
        initSystemBarColor();
        if (isDefaultScreenOrientation()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void initSystemBarColor() {
    }

    /** Portrait only, unless a screen says otherwise. */
    protected boolean isDefaultScreenOrientation() {
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent so the View version can wrap it. The wrapper's layout params
        // replace those from the XML root.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A new toolbar is inflated on every setContentView call and replaces any earlier
        // mToolBar.
        mToolBar = (Toolbar) getLayoutInflater().inflate(R.layout.toolbar_top_view, root, false);
        root.addView(mToolBar);
        // Height 0 with weight 1 lets the content fill all the space below the toolbar.
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    /** Closes the screen. */
    public void finishActivity() {
        finish();
    }

    protected void initToolbar() {
        if (mToolBar != null) {
            // Copies the activity's title, so call it after setContentView.
            mToolBar.setTitle(getTitle());
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The null check covers setTitle calls made before setContentView. The activity still
        // stores the title, and initToolbar can apply it later.
        if (mToolBar != null) {
            mToolBar.setTitle(title);
        }
    }

    protected void setDisplayHomeAsUpEnabled() {
        setDisplayHomeAsUpEnabled(R.drawable.tysmart_back_white, null);
    }

    /** A null listener makes the button go back. */
    protected void setDisplayHomeAsUpEnabled(int iconRes, View.OnClickListener listener) {
        if (mToolBar != null) {
            mToolBar.setNavigationIcon(iconRes);
            // With a null listener, the navigation button acts like the back key.
            mToolBar.setNavigationOnClickListener(listener != null ? listener : v -> onBackPressed());
        }
    }

    /** The colour of the toolbar's title, drawn over the toolbar's own background. */
    protected void setToolBarColor(int color) {
        if (mToolBar != null) {
            mToolBar.setTitleTextColor(color);
        }
    }

    protected void setMenu(int menuRes, Toolbar.OnMenuItemClickListener listener) {
        if (mToolBar != null) {
            // Clears the menu first, so repeated calls replace it instead of adding to it.
            mToolBar.getMenu().clear();
            mToolBar.inflateMenu(menuRes);
            mToolBar.setOnMenuItemClickListener(listener);
        }
    }
}
