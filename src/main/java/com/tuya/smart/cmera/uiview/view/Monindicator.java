/*
 * Builds a horizontal row of three identical dot images and pulses their alpha together as a
 * loading indicator. Every constructor runs initView, which adds the dots and immediately starts
 * alphaAnimation, so the pulse begins as soon as the view is constructed.
 */
package com.tuya.smart.cmera.uiview.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tuya.smart.cmera.uiview.R;

import unnamed.ScreenRegionBounds;

public class Monindicator extends LinearLayout {

    /**
     * alphaAnimation animates these exact instances, so they must be created and added before it
     * runs.
     */
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;

    public Monindicator(Context context) {
        super(context);
        initView(context);
    }

    public Monindicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public Monindicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        imageView1 = new ImageView(context);
        imageView1.setImageResource(R.drawable.camera_dicator);
        // 2 dp padding on every side puts 4 dp between neighbouring dots.
        imageView1.setPadding(ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2));
        imageView2 = new ImageView(context);
        imageView2.setImageResource(R.drawable.camera_dicator);
        imageView2.setPadding(ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2));
        imageView3 = new ImageView(context);
        imageView3.setImageResource(R.drawable.camera_dicator);
        imageView3.setPadding(ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2), ScreenRegionBounds.dpToPx(2));

        this.addView(imageView1);
        this.addView(imageView2);
        this.addView(imageView3);

        alphaAnimation();
    }

    public void alphaAnimation() {

        // Each dot starts at a different alpha, 1, 0.6 and 0.3, so the three show different
        // brightness at any moment; each curve ends where it starts, so every repeat continues
        // without a jump.
        ObjectAnimator imageView1Animator = ObjectAnimator.ofFloat(imageView1, "alpha", 1f, 0f, 1f);
        // 1000 repeats after the first run make 1001 cycles of 700 ms, about 700.7 seconds, before
        // the dots stop changing.
        imageView1Animator.setRepeatCount(1000);

        ObjectAnimator imageView2Animator = ObjectAnimator.ofFloat(imageView2, "alpha", 0.6f, 1f, 0.6f);
        imageView2Animator.setRepeatCount(1000);

        ObjectAnimator imageView3Animator = ObjectAnimator.ofFloat(imageView3, "alpha", 0.3f, 1f, 0.3f);
        imageView3Animator.setRepeatCount(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(imageView1Animator).with(imageView2Animator).with(imageView3Animator);
        // Duration set on the set applies to every child animator, so all three share the 700 ms
        // cycle.
        animatorSet.setDuration(700);
        // Each call builds and starts a fresh set on the same three views; the set is not stored
        // in a field.
        animatorSet.start();


    }

}
