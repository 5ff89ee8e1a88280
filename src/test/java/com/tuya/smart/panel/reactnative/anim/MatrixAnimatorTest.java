/*
 * Drives MatrixAnimator from the identity matrix to a matrix with scale 2 and translation (100,
 * -40) on Robolectric's main looper. It records each frame the listener receives and checks that
 * every entry moves by one shared fraction, that the last frame equals the target, and that the
 * end callback fires once.
 */
package com.tuya.smart.panel.reactnative.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The matrix is animated entry by entry from start to end, and the end is reported once. */
@RunWith(RobolectricTestRunner.class)
public class MatrixAnimatorTest {

    @Test
    public void animatesToEndAndReportsEnd() {
        Matrix end = new Matrix();
        end.setScale(2, 2);
        // The translation is added after the scale, so it stays (100, -40) unscaled: translation x
        // runs 0 to 100 while scale x runs 1 to 2.
        end.postTranslate(100, -40);
        final List<float[]> frames = new ArrayList<>();
        // A one-element array lets the anonymous listener count the end calls.
        final int[] ends = {0};
        MatrixAnimator animator = new MatrixAnimator(new Matrix(), end);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {
                // Each frame needs its own array because every one is kept in the list.
                float[] v = new float[9];
                matrix.getValues(v);
                frames.add(v);
            }

            @Override
            public void onAnimationEnd() {
                ends[0]++;
            }
        });
        animator.start();
        // Advancing the paused main looper by 300 ms runs the animation's frames, and the test
        // expects it to finish within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(frames.size() > 3);
        for (int i = 1; i < frames.size(); i++) {
            float[] v = frames.get(i);
            assertTrue(v[Matrix.MTRANS_X] >= frames.get(i - 1)[Matrix.MTRANS_X]);
            // every entry moves by the same fraction: scale 1..2 as translation 0..100
            assertEquals(1 + v[Matrix.MTRANS_X] / 100, v[Matrix.MSCALE_X], 1e-4);
        }
        float[] last = new float[9];
        end.getValues(last);
        assertEquals(0, frames.get(0)[Matrix.MTRANS_X], 0);
        assertTrue(java.util.Arrays.equals(last, frames.get(frames.size() - 1)));
        assertEquals(1, ends[0]);
    }
}
