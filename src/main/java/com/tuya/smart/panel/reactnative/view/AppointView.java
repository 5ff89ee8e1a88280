/*
 * Draws one marker bitmap at a chosen point and keeps it aligned with the map as gestures pan and
 * zoom. allMatrix is the full on-screen transform, including the drop-in animation from addPoint,
 * and onDraw places the marker where allMatrix maps the origin. outerMatrix records only the
 * gestures and resets applied since the point was placed, so getCurrentPoint can map the original
 * point to where it now sits. preScale turns the absolute zoom sent to postScale into a relative
 * step.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;

import unnamed.PanelSettings;

/**
 * 指令下发坐标打点
 */
public class AppointView extends AppCompatImageView implements MatrixView {

    private static final String TAG = "AppointView";
    private boolean isEdit;
    private PointF mPointF;
    private Bitmap bitmap;
    private int width;
    private int height;
    private float preScale = 1f;

    private Matrix allMatrix = new Matrix();
    private Matrix outerMatrix = new Matrix();


    public AppointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppointView(Context context) {
        this(context, null);
    }

    public AppointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until addPoint runs, and super.onDraw is not called, so any drawable
        // set on this image view is not shown.
        if (!isEdit) {
            return;
        }
        float[] values = { 0, 0 };
        allMatrix.mapPoints(values);
        // The bitmap is centred horizontally and its bottom edge rests on the point; width / 2 is
        // integer division.
        float left = values[0] - width / 2;
        float top = values[1]-height;
        canvas.drawBitmap(bitmap, left, top, null);
    }


    /**
     * mapPreScale becomes the scale baseline, so the next postScale only applies the ratio relative to
     * the map's current zoom.
     */
    public void addPoint(float x, float y, boolean isAnima, float mapPreScale) {
        bitmap = PanelSettings.getInstance().getBitmap();
        if (bitmap == null) {
            return;
        }
        width=bitmap.getWidth();
        height=bitmap.getHeight();
        // Gestures recorded for a previous point are cleared, so getCurrentPoint starts from the
        // new point.
        outerMatrix.reset();
        mPointF = new PointF();
        preScale = mapPreScale;
        mPointF.x = x;
        mPointF.y = y;
        isEdit = true;
        if (isAnima) {
            Matrix start = new Matrix();
            // The animation drops the marker straight down from the top edge, at y 0, to y over
            // the animator's default 200 ms.
            start.setTranslate(mPointF.x, 0);
            Matrix end = new Matrix();
            end.setTranslate(mPointF.x, mPointF.y);
            MatrixAnimator matrixAnimator = new MatrixAnimator(start, end);
            matrixAnimator.setAnimationListener(new MatrixAnimator.AnimationListener() {
                @Override
                public void onMatrixChanged(Matrix matrix) {
                    allMatrix.set(matrix);
                    invalidate();
                }

                @Override
                public void onAnimationEnd() {

                }

            });
            matrixAnimator.start();
        } else {
            allMatrix.setTranslate(mPointF.x, mPointF.y);
            invalidate();
        }


    }


    public void reset(Matrix matrix) {
        Matrix end = new Matrix();
        end.set(allMatrix);
        // The end state is the current transform followed by the given matrix; once it finishes,
        // the scale baseline goes back to 1. The recorded gestures are undone at once, so
        // getCurrentPoint matches the map's reset.
        end.postConcat(matrix);
        outerMatrix.postConcat(matrix);
        // The animator copies allMatrix's values now, so the frames that overwrite allMatrix do
        // not move the start point.
        MatrixAnimator matrixAnimator = new MatrixAnimator(allMatrix, end);
        matrixAnimator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {
                allMatrix.set(matrix);
                invalidate();
            }

            @Override
            public void onAnimationEnd() {
                preScale = 1f;
            }
        });
        matrixAnimator.start();

    }


    @Override
    public void postTranslate(float dx, float dy) {
        allMatrix.postTranslate(dx, dy);
        outerMatrix.postTranslate(dx,dy);
        invalidate();
    }

    @Override
    public void postScale(float scale, PointF point) {

        // scale is the absolute zoom, so dividing by preScale gives the step since the last call;
        // for example, preScale 1.5 and scale 2 post a factor of about 1.33.
        allMatrix.postScale(scale / preScale, scale / preScale, point.x, point.y);
        outerMatrix.postScale(scale / preScale, scale / preScale, point.x, point.y);
        preScale = scale;
        invalidate();
    }

    public void remove() {
        isEdit = false;
        allMatrix.reset();
        outerMatrix.reset();
        mPointF=null;
        invalidate();

    }

    /**
     * Returns null after remove or before any point is placed; otherwise returns the point in
     * current view coordinates.
     */
    public PointF getCurrentPoint() {
        if (mPointF == null) {
            return null;
        }
        float[] values = { mPointF.x, mPointF.y };
        outerMatrix.mapPoints(values);
        return new PointF(values[0], values[1]);
    }
}
