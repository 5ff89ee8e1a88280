/*
 * Stacks two inflated layouts in one frame, an image-style view as child 0 and a loading indicator
 * as child 1, and switches between them by visibility. The layouts come from the LVImage and
 * LVloading attributes, falling back to built-in layouts, and are added in that order in the
 * constructor, so every method addresses them by child index. After XML inflation all but the last
 * child are hidden; showImageView and showLoading then pick child 0 or 1, and the size and image
 * setters act on child 0.
 */
package com.tuya.smart.cmera.uiview.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tuya.smart.cmera.uiview.R;

import unnamed.ScreenRegionBounds;

public class LoadingItemView extends FrameLayout {


    /**
     * Defaults to a built-in layout when the attribute is absent; showBigIcon and
     * setViewTextBackground act only when it is non-zero.
     */
    private int mImageLayoutId;
    private int mLoadingLayoutId;

    public LoadingItemView(@NonNull Context context) {
        this(context, null);
    }

    public LoadingItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingItemView, 0, 0);
        mImageLayoutId = typedArray.getResourceId(R.styleable.LoadingItemView_LVImage, R.layout.camera_newuilayout_iamgeview);
        mLoadingLayoutId = typedArray.getResourceId(R.styleable.LoadingItemView_LVloading, R.layout.camera_newuilayout_loading);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflation order fixes the indices: the image layout's root becomes child 0 and the
        // loading layout's root child 1, which all the show and set methods rely on.
        layoutInflater.inflate(mImageLayoutId, this, true);
        layoutInflater.inflate(mLoadingLayoutId, this, true);
        // The ids have already been copied into fields, so the styled attributes can be released
        // here.
        typedArray.recycle();
    }

    public void setImageResource(int resId) {
        // Guarded only on child count; child 0 must still be an ImageView, or the cast throws a
        // ClassCastException.
        if (this.getChildCount() > 0) {
            ImageView imageView = (ImageView) this.getChildAt(0);
            imageView.setImageResource(resId);
        }
    }

    private static final int MUTE_IMAGE_BIG_HEIGHT = 40;
    private static final int MUTE_IMAGE_BIG_WIDTH = 40;
    private static final int MUTE_IMAGE_ORIGIN_WIDTH = 60;
    private static final int MUTE_IMAGE_ORIGIN_HEIGHT = 28;
    private static final int MUTE_IMAGE_RULER_IMAGE_WIDTH = 55;
    private static final int MUTE_IMAGE_RULER_IMAGE_HEIGHT = 55;
    private static final int MUTE_IMAGE_RULER_PADDING = ScreenRegionBounds.dpToPx(10f);

    public void showBigIcon(boolean isShow) {
        if (mImageLayoutId != 0) {
            ImageView imageView = (ImageView) this.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Example: true gives a 55 by 55 dp black square with 10 dp padding on each side,
            // leaving 35 by 35 dp for the image; false gives a plain 40 by 40 dp with no padding
            // and a transparent background.
            if (isShow) {
                layoutParams.width = ScreenRegionBounds.dpToPx(MUTE_IMAGE_RULER_IMAGE_WIDTH);
                layoutParams.height = ScreenRegionBounds.dpToPx(MUTE_IMAGE_RULER_IMAGE_HEIGHT);
                imageView.setBackgroundColor(Color.BLACK);
                imageView.setPadding(MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING, MUTE_IMAGE_RULER_PADDING);

            } else {
                layoutParams.width = ScreenRegionBounds.dpToPx(MUTE_IMAGE_BIG_WIDTH);
                layoutParams.height = ScreenRegionBounds.dpToPx(MUTE_IMAGE_BIG_HEIGHT);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                imageView.setPadding(0, 0, 0, 0);
            }
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound is getChildCount() - 1, so every child except the last is set GONE; with only
        // the two constructor layouts this starts the view showing the loading state. This
        // callback runs only for a view inflated from XML, so one built in code starts with both
        // children visible.
        for (int i = 0; i < this.getChildCount() - 1; i++) {
            View view = this.getChildAt(i);
            view.setVisibility(GONE);
        }
    }

    /**
     * Needs child 0 to be a TextView, so the LVImage layout must supply one; width and height are
     * raw pixels written straight into the layout params.
     */
    public void setViewTextBackground(int drawableId, int width, int height) {
        if (mImageLayoutId != 0) {
            TextView textView = (TextView) this.getChildAt(0);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(drawableId);
        }
    }

    public void setImageSelected(boolean isSelect) {
        // No child-count guard, so child 0 must already exist.
        this.getChildAt(0).setSelected(isSelect);
    }

    public void showImageView() {
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (i == 0) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }

    }

    public void showLoading() {
        // Mirror of showImageView for child 1; any children past index 1 are hidden by both
        // methods.
        for (int i = 0; i < this.getChildCount(); i++) {
            View view = this.getChildAt(i);
            if (i == 1) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

}
