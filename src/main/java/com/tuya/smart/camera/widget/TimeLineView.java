/*
 * Draws recording pieces and event ranges as bars on a horizontal time line and turns a tap into a
 * seek time. setPieces fixes the visible span from the first piece's start and the last piece's
 * end, rounded out to whole hours. Every drawn rectangle and the tap position go through the same
 * linear mapping between that span and the view's width.
 */
package com.tuya.smart.camera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.camera.bean.TimeRangeBean;
import com.tuya.smart.camera.camerasdk.bean.TimePieceBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A day's recordings on a time line: the pieces (blue), the event ranges (orange) and the time
 * being played (red). It spans the whole hours around the pieces; a tap asks to play from the
 * time under the finger.
 */
public class TimeLineView extends View {

    public interface OnSeekListener {
        void onSeek(int second);
    }

    /**
     * Seconds per hour; all times in this view are seconds, turned into milliseconds only for the
     * hour labels.
     */
    private static final int HOUR = 3600;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
    private List<? extends TimePieceBean> pieces = new ArrayList<>();
    private List<TimeRangeBean> ranges = new ArrayList<>();
    private long from;
    private long to;
    private long current;
    private OnSeekListener onSeekListener;

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPieces(List<? extends TimePieceBean> pieces) {
        this.pieces = pieces == null ? new ArrayList<TimePieceBean>() : new ArrayList<>(pieces);
        if (!this.pieces.isEmpty()) {
            // from rounds the first start down, and to rounds the last end up past its hour: a
            // start of 37000 gives from 36000, an end of 40000 gives to 43200, and an end of
            // exactly 39600 still gives 43200. An empty or null list leaves from and to at their
            // old values.
            from = this.pieces.get(0).getStartTime() / HOUR * (long) HOUR;
            to = (this.pieces.get(this.pieces.size() - 1).getEndTime() / HOUR + 1) * (long) HOUR;
        }
        invalidate();
    }

    public void setRanges(List<TimeRangeBean> ranges) {
        this.ranges = ranges == null ? new ArrayList<TimeRangeBean>() : new ArrayList<>(ranges);
        invalidate();
    }

    public void setCurrentTime(long second) {
        current = second;
        invalidate();
    }

    /**
     * from and to are kept; with no pieces, onDraw stops after the background, so the old span is
     * never shown.
     */
    public void clear() {
        pieces = new ArrayList<>();
        ranges = new ArrayList<>();
        current = 0;
        invalidate();
    }

    public void setOnSeekListener(OnSeekListener onSeekListener) {
        this.onSeekListener = onSeekListener;
    }

    /**
     * Linear map from seconds to pixels: with from 36000, to 43200 and width 720, second 39600
     * lands at x 360.
     */
    private float x(long second) {
        return (second - from) * getWidth() / (float) (to - from);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        canvas.drawColor(0xFFE8E8E8);
        if (pieces.isEmpty()) {
            return;
        }
        paint.setColor(0xFF1E5BAA);
        for (TimePieceBean piece : pieces) {
            // Bars are at least 2 px wide, so very short pieces stay visible.
            canvas.drawRect(x(piece.getStartTime()), h * 0.35f, Math.max(x(piece.getEndTime()), x(piece.getStartTime()) + 2), h * 0.75f, paint);
        }
        paint.setColor(0xFFF5A623);
        for (TimeRangeBean range : ranges) {
            canvas.drawRect(x(range.getStartTime()), h * 0.25f, Math.max(x(range.getEndTime()), x(range.getStartTime()) + 2), h * 0.35f, paint);
        }
        if (current >= from && current <= to) {
            paint.setColor(Color.RED);
            canvas.drawRect(x(current) - 1, 0, x(current) + 1, h, paint);
        }
        paint.setColor(0xFF444444);
        canvas.drawText(format.format(new Date(from * 1000)), 4, h * 0.95f, paint);
        String end = format.format(new Date(to * 1000));
        canvas.drawText(end, getWidth() - paint.measureText(end) - 4, h * 0.95f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Seeks on finger lift only, and only when there are pieces and a listener; the x fraction
        // of the width scales back to seconds, so x 360 of 720 gives 39600.
        if (event.getAction() == MotionEvent.ACTION_UP && !pieces.isEmpty() && onSeekListener != null) {
            onSeekListener.onSeek((int) (from + (long) (event.getX() * (to - from) / getWidth())));
            performClick();
        }
        // Returning true claims the whole gesture, which is what lets ACTION_UP arrive after
        // ACTION_DOWN.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
