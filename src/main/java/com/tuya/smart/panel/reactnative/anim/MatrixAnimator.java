/*
 * Animates between two 3x3 matrices by running a 0-to-1 float animation and, on each frame,
 * blending all nine values linearly and passing the result to one listener, which is also told
 * when the fraction reaches 1.
 */
package com.tuya.smart.panel.reactnative.anim;

import android.animation.ValueAnimator;
import android.graphics.Matrix;

public class MatrixAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener {

    private float[] startValues = new float[9];
    private float[] endValues = new float[9];
    private float[] currentValues = new float[9];

    Matrix matrix = new Matrix();
    private AnimationListener listener;

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    /**
     * Both matrices are copied into arrays here, so changing them after construction does not
     * alter the animation.
     */
    public MatrixAnimator(Matrix start, Matrix end, long duration) {
        setFloatValues(0f, 1f);
        setDuration(duration);
        addUpdateListener(this);
        start.getValues(startValues);
        end.getValues(endValues);
    }

    public MatrixAnimator(Matrix start, Matrix end) {
        this(start, end, 200);
    }


    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        for (int i = 0; i < 9; i++) {
            // Example: a translate x of 100 at start and 300 at end gives 200 when value is 0.5.
            currentValues[i] = startValues[i] + (endValues[i] - startValues[i]) * value;
        }
        if (listener != null) {
            // The same Matrix object is reused every frame, so a listener must copy it to keep it.
            matrix.setValues(currentValues);
            listener.onMatrixChanged(matrix);
        }

        if (value == 1f && listener != null) {
            listener.onAnimationEnd();
        }

    }

    public interface AnimationListener {
        void onMatrixChanged(Matrix matrix);

        void onAnimationEnd();
    }
}
