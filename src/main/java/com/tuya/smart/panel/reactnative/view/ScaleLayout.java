/*
 * Handles touch for a zoomable map: drags and pinches become translate and absolute scale calls on
 * every registered MatrixView, while single and double taps go to one ActionListener. preScale
 * holds the zoom reached by the last finished pinch, which each new pinch multiplies, and a double
 * tap sets it back to 1.
 */
package com.tuya.smart.panel.reactnative.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class ScaleLayout extends RelativeLayout {
    private static final String TAG = "ScaleLayout";

    /**
     * Zoom applied during the current pinch; it is copied into preScale when the pinch ends.
     */
    private float scale;
    private float minScale = 0.5f;
    private float maxScale = 4.0f;
    private ScaleGestureDetector mScaleGestureDetector;
    private GestureDetector mGestureDetector;
    private float preScale = 1f;
    private List<MatrixView> matrixViewList;
    private ActionListener mActionListener;

    public ScaleLayout(Context context) {
        super(context);
        init(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void addMatrixView(MatrixView matrixView) {
        if (matrixView != null) {
            matrixViewList.add(matrixView);
        }
    }

    public void setActionListener(ActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    private void init(Context context) {
        matrixViewList=new ArrayList<>();
        // The empty click listener makes the layout clickable, so View.onTouchEvent consumes the
        // down event and the rest of each gesture keeps arriving.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                preScale = 1f;
                if (mActionListener != null) {
                    mActionListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mActionListener != null) {
                    mActionListener.onSingleTap(e.getX(), e.getY());
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

                for (MatrixView matrixview : matrixViewList) {
                    // distanceX and distanceY are the previous position minus the current one, so
                    // they are negated to move the content with the finger.
                    matrixview.postTranslate(-distanceX, -distanceY);
                }


                return super.onScroll(e1, e2, distanceX, distanceY);
            }


        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int pointCount = event.getPointerCount();
        // The gesture detector sees every event, but the scale detector only sees events with
        // exactly two fingers down.
        if (pointCount == 2) {
            return mScaleGestureDetector.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    public interface ActionListener {
        void onSingleTap(float x, float y);

        void onDoubleTap();
    }

    public class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale = detector.getScaleFactor();
            PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
            // Returning false below keeps the detector from resetting its baseline, so the factor
            // is measured from the pinch start and this product is the absolute zoom; for example,
            // preScale 2 with factor 1.5 gives 3, and factor 3 gives 6, which is clamped to 4.
            scale = preScale * scale;
            if (scale < minScale) {
                scale = minScale;
            }
            if (scale > maxScale) {
                scale = maxScale;
            }

            for (MatrixView matrixview : matrixViewList) {
                matrixview.postScale(scale,focusPoint);
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // A pinch that ends without an onScale call keeps the scale it began with.
            scale = preScale;

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // The next pinch starts from this zoom.
            preScale = scale;
        }
    }
}
