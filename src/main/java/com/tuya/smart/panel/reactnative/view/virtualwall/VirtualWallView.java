/*
 * Draws one virtual wall as a dashed line between two endpoints, with a delete icon on the start
 * and a resize icon on the end while editing. Touch input, accepted only in the virtual-wall panel
 * mode, moves the view through its draw modes: the first stroke, resizing the end, dragging the
 * whole line, and finished on release. Pan, zoom and animated reset rewrite the endpoint
 * coordinates directly through a Matrix. The listener lets the owning layout delete or select the
 * wall.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.IconHandle;
import unnamed.PanelSettings;

public class VirtualWallView extends AppCompatImageView {
    public static final String TAG = "VirtualWallView";

    /**
     * Set by the owning layout. onDelete fires from the delete icon, and onSelected fires after
     * each handled move, up or other non-down event.
     */
    private OnVirtualActionListener listener;

    public void setOnActionListener(OnVirtualActionListener listener) {
        this.listener = listener;
    }

    //draw wall
    private float mPathWidth;
    /**
     * Rebuilt on every drawLine call, so downInLine hit-tests against the line as it was last
     * drawn.
     */
    private Path mLinePath;
    private Paint mPaint;

    //icon
    private IconHandle zoomIcon;
    private IconHandle deleteIcon;

    // 0 drawing, 2 resizing, 3 dragging, 4 finished, 5 deleted
    private int drawMode;

    //hint touch region ,can use touch select wall
    private Paint judgePaint;

    /**
     * Starts true so a new wall that the user draws shows its icons; the layout switches this off
     * for walls built from points.
     */
    private boolean isEdit = true;

    private String color;
    float downX, downY;
    /**
     * Zoom scale last applied to the endpoints; scale divides by it so each call applies only the
     * change since the previous call.
     */
    float preScale = 1f; // when touch matrix preScale

    float lineStartX, lineStartY, lineEndX, lineEndY;

    /**
     * Scratch matrix shared by tran and scale; each call overwrites it with a set method, so no
     * transform accumulates in it.
     */
    Matrix matrix = new Matrix();

    public VirtualWallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VirtualWallView(Context context) {
        this(context, null);
    }

    public VirtualWallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        mLinePath = new Path();

        mPaint = new Paint();
        // 1 dp converted to pixels for the stroke width.
        mPathWidth = DensityUtils.dip2px(getContext(), 1);
        mPaint.setStrokeWidth(mPathWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#F5A623"));
        // Draws 20 px dashes with 10 px gaps; the default color is replaced by setColor.
        mPaint.setPathEffect(new DashPathEffect(new float[]{20, 10, 20, 10}, 0));


        judgePaint = new Paint();
        judgePaint.setStyle(Paint.Style.STROKE);
        // Used only to widen the line path in downInLine into a 100 px band, 50 px on each side,
        // which serves as the touch target.
        judgePaint.setStrokeWidth(100);

        zoomIcon = new IconHandle(getContext());
        zoomIcon.setIcon(R.drawable.panel_sticker_resize);

        deleteIcon = new IconHandle(getContext());
        deleteIcon.setIcon(R.drawable.panel_sticker_remove);

    }

    public void setStartAndEnd(PointF start, PointF end) {

        if (start == null || end == null) {
            L.w(TAG, "setStartAndEnd start or end point is null");
            return;
        }

        lineStartX = start.x;
        lineStartY = start.y;
        lineEndX = end.x;
        lineEndY = end.y;

        // Points given directly mean the wall is complete, so the layout's unfinished-wall check
        // ignores it.
        drawMode = 4;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Lines under 5 px on both axes are not drawn at all, icons included. For example, start
        // (10,10) and end (13,12) give dx 3 and dy 2, so nothing is drawn.
        if (Math.abs(lineStartX - lineEndX) < 5 && Math.abs(lineStartY - lineEndY) < 5) {
            L.w(TAG, "onDraw  --- dx=" + Math.abs(lineStartX - lineEndX) + " dy=" + Math.abs(lineStartY - lineEndY));
            return;

        }


        drawLine(canvas);
        drawIcon(canvas);

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public void reset(Matrix matrix) {
        // Captures the endpoints once so every animation step maps from the same origin; mapping
        // the already moved points would compound the transform.
        final float[] originValue = new float[]{lineStartX, lineStartY, lineEndX, lineEndY};

        MatrixAnimator animator = new MatrixAnimator(new Matrix(),matrix);
        animator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix value) {
                final float[] p = {originValue[0], originValue[1], originValue[2], originValue[3]};
                L.i(TAG,"onAnimationUpdate "+value.toShortString());
                value.mapPoints(p);

                lineStartX = p[0];
                lineStartY = p[1];
                lineEndX = p[2];
                lineEndY = p[3];

                invalidate();
            }


            @Override
            public void onAnimationEnd() {

                // Later scale calls then measure their factor from 1.
                preScale = 1;
            }
        });
        animator.start();
    }

    public void tran(float x, float y) {
        // Moves both endpoints by the offset; for example, start (10,20) with offset (5,-5)
        // becomes (15,15).
        matrix.setTranslate(x, y);

        float[] p = {lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(p);
        lineStartX = p[0];
        lineStartY = p[1];
        lineEndX = p[2];
        lineEndY = p[3];

        invalidate();

    }

    public void scale(float sx, PointF zoomCenter) {
        if (mLinePath == null) {
            return;
        }

        // Scales about the zoom center by the ratio to the last applied scale. With preScale 2 and
        // sx 3 the endpoints grow by 1.5, so their total scale follows sx.
        matrix.setScale(sx / preScale, sx / preScale, zoomCenter.x, zoomCenter.y);

        float[] p = {lineStartX, lineStartY, lineEndX, lineEndY};
        matrix.mapPoints(p);
        lineStartX = p[0];
        lineStartY = p[1];
        lineEndX = p[2];
        lineEndY = p[3];

        preScale = sx;

        invalidate();
    }


    private void drawIcon(Canvas canvas) {
        if (isEdit) {
            // The delete icon sits on the start point and the resize icon on the end point,
            // matching the touch checks in onTouchEvent.
            deleteIcon.draw(canvas, lineStartX, lineStartY);
            zoomIcon.draw(canvas, lineEndX, lineEndY);
        }
    }

    private void drawLine(Canvas canvas) {
        mLinePath = new Path();
        mLinePath.moveTo(lineStartX, lineStartY);
        mLinePath.lineTo(lineEndX, lineEndY);
        canvas.drawPath(mLinePath, mPaint);
    }


    public boolean downInLine(float x, float y) {
        if (mLinePath == null) {
            return false;
        }
        RectF rectF = new RectF();
        Path dst = new Path();
        judgePaint.getFillPath(mLinePath, dst);
        dst.computeBounds(rectF, true);
        Region r = new Region();
        // Converts the widened outline into a region clipped to its own bounds, so that a single
        // integer point can be tested against it.
        r.setPath(dst, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        L.w(TAG, "--downInLine----" + r.contains((int) x, (int) y));
        return r.contains((int) x, (int) y);
    }

    public void setEdit(boolean edit, boolean needInvalidate) {
        // Does nothing when the state is unchanged, so repeated deselection from the layout causes
        // no redraws.
        if (edit == isEdit) {
            return;
        }
        isEdit = edit;
        if (needInvalidate) {
            postInvalidate();
        }
        L.i(TAG, "setEdit edit=" + edit);

    }


    public void setColor(String color) {
        this.color = color;
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // layout checks only for an empty one.
        mPaint.setColor(Color.parseColor(color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        boolean handled = false;

        // touches are only handled in panel mode 4
        if (PanelSettings.getInstance().getMode() != PanelSettings.MODE_VIRTUAL_WALL) {
            return false;
        }

        // Returning false on ACTION_DOWN lets the event fall through to the walls beneath and to
        // the layout, and then no later events of that gesture come here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // The checks run in priority order: delete (only while editing), the resize icon,
                // a hit on the line, and finally starting a new line if none is drawn yet.
                if (isEdit && deleteIcon.isTouched(event)) {
                    //delete
                    if (listener != null) {
                        listener.onDelete();
                    }
                    // Mode 5 keeps the following ACTION_UP from marking the removed wall finished.
                    drawMode = 5;
                    // Returning directly skips onSelected, so a down alone never selects the wall.
                    return true;
                } else if (zoomIcon.isTouched(event)) {
                    drawMode = 2;
                    return true;
                } else if (downInLine(event.getX(), event.getY())) {
                    drawMode = 3;
                    return true;
                } else if (drawMode == 0) {
                    lineStartX = event.getX();
                    lineStartY = event.getY();
                    // A new line goes straight to resizing: its start is fixed here and
                    // ACTION_MOVE drags the end.
                    drawMode = 2;

                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:

                handled = true;

                if (drawMode == 2 || drawMode == 0) {
                    lineEndX = event.getX();
                    lineEndY = event.getY();
                    // As in onDraw, only a line shorter than 5 px on both axes stays in mode 0.
                    if (Math.abs(lineStartX - lineEndX) < 5 && Math.abs(lineStartY - lineEndY) < 5) {
                        // Falls back to mode 0 so that a tiny drag still counts as not started.
                        drawMode = 0;
                        handled = true;
                        L.w(TAG, "ACTION_MOVE  too nearly--- so reset NONE");

                    } else {
                        drawMode = 2;
                        invalidate();
                    }

                } else if (drawMode == 3) {

                    // Shifts both ends by the movement since the last event, then resets the
                    // reference point. A down at (100,100) followed by a move to (110,105) shifts
                    // the line by (10,5).
                    lineStartX += event.getX() - downX;
                    lineStartY += event.getY() - downY;

                    lineEndX += event.getX() - downX;
                    lineEndY += event.getY() - downY;

                    downX = event.getX();
                    downY = event.getY();

                    invalidate();

                }

                break;

            case MotionEvent.ACTION_UP:
                handled = true;
                // A wall still in mode 0 stays unfinished, and a deleted wall stays deleted; any
                // other gesture ends finished.
                if(drawMode!=0&&drawMode!=5) {
                    drawMode = 4;
                }
                break;

            default:
                handled = true;
                break;
        }

        // Every handled event, which excludes the early ACTION_DOWN returns, reaches here and
        // makes this wall the selected, editable one.
        if (handled && listener != null) {
            listener.onSelected(this);
        }
        return handled;
    }

    public List<PointF> getStartAndEndPoint() {
        // Creates new PointF objects on each call, start first and then end.
        List<PointF> list = new ArrayList<>();
        list.add(new PointF(lineStartX, lineStartY));
        list.add(new PointF(lineEndX, lineEndY));
        return list;
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setPreScale(float preScale) {
        this.preScale = preScale;
    }
}
