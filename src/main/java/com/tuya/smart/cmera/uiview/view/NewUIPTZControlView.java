/*
 * Draws a square, round four-way direction pad and turns a press into one of four direction
 * callbacks. onDraw stretches the background bitmap over the view and, while a direction is
 * selected, overlays that direction's highlight bitmap from drawables3. On ACTION_DOWN,
 * onTouchEvent takes the touch relative to the centre, whichSector maps it to RIGHT, BOTTOM, LEFT
 * or TOP, the matching listener method fires and the view redraws; ACTION_UP or ACTION_CANCEL
 * clears the selection and calls onTouchEventUp. Touches do nothing until the first draw has
 * loaded bgBitmap and a listener is set.
 */
package com.tuya.smart.cmera.uiview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tuya.smart.cmera.uiview.R;

import unnamed.ScreenRegionBounds;

public class NewUIPTZControlView extends View implements GestureDetector.OnGestureListener {
    private static final int FULL_ANGLE = 360;
    private static final int HALF_FULL_ANGLE = 180;
    private static final int HALF_NUM = 2;
    private static final int FAULT_RESULT = -2;
    /**
     * 偏移量
     */
    private static final int OFSV = 30;

    /**
     * 右，下，左 上
     */
    public static final int RIGHT = 0, BOTTOM = 1, LEFT = 2, TOP = 3;
    /**
     * The direction constants double as sector numbers and as indexes into the drawable arrays;
     * each sector spans CHILD_ANGLE degrees.
     */
    private static final int CHILD_SIZE = 4;
    private static final float CHILD_ANGLE = 90.0f;

    /**
     * 偏移角度
     */
    private float offsetAngle = -45;

    /**
     * -1 means no highlight; whichSector can also store -2 (FAULT_RESULT), which likewise matches
     * no direction.
     */
    private int selectId = -1;


    /**
     * Assigned only in onDrawBg, so it stays null, and touches do nothing, until the view has been
     * drawn once.
     */
    private Bitmap bgBitmap;

    private Paint mRoundPaint;

    private Paint mBgPaint;

    private int bgColor = Color.parseColor("#00000000");

    private Rect recSrc = new Rect();
    private Rect recDest = new Rect();
    private Rect recArcSrc = new Rect();
    private Rect recArcDest = new Rect();

    private static final int DRAWBLE_COUNT = 4;
    /**
     * Each array is indexed by RIGHT, BOTTOM, LEFT, TOP in the order the attributes are read
     * below; onDrawArc draws only from drawables3.
     */
    private BitmapDrawable[] drawables = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables2 = new BitmapDrawable[DRAWBLE_COUNT];
    private BitmapDrawable[] drawables3 = new BitmapDrawable[DRAWBLE_COUNT];
    private static final int DRAWBLE_INDEX_2 = 2;
    private static final int DRAWBLE_INDEX_3 = 3;

    private BitmapDrawable bgDrawable;

    public NewUIPTZControlView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every attribute must resolve to a BitmapDrawable or its cast throws; bgDrawable and the
        // four drawables3 entries must be present because onDrawBg and onDrawArc call getBitmap on
        // them.
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.PTZControlView);

        drawables[0] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_rightDrawable1);
        drawables[1] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_bottomDrawable1);
        drawables[DRAWBLE_INDEX_2] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_leftDrawable1);
        drawables[DRAWBLE_INDEX_3] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_topDrawable1);

        drawables2[0] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_rightDrawable2);
        drawables2[1] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_bottomDrawable2);
        drawables2[DRAWBLE_INDEX_2] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_leftDrawable2);
        drawables2[DRAWBLE_INDEX_3] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_topDrawable2);

        drawables3[0] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_rightDrawable3);
        drawables3[1] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_bottomDrawable3);
        drawables3[DRAWBLE_INDEX_2] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_leftDrawable3);
        drawables3[DRAWBLE_INDEX_3] = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_topDrawable3);

        bgDrawable = (BitmapDrawable) ta.getDrawable(R.styleable.PTZControlView_bgDrawable);
        ta.recycle();

        init(context);
    }

    public NewUIPTZControlView (Context context) {
        this(context, null);
    }

    public NewUIPTZControlView (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);

        mRoundPaint = new Paint();
        mRoundPaint.setAntiAlias(true);
        // bgColor is fully transparent, so only the bitmaps are visible.
        setBackgroundColor(bgColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景图
        onDrawBg(canvas);
        onDrawArc(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is ignored and the height is used for both sides, keeping the pad square;
        // with AT_MOST the side becomes 160 dp whatever space is offered.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = ScreenRegionBounds.dpToPx(160f);
        }
        setMeasuredDimension(heightSize, heightSize);
    }

    /**
     * Returns FAULT_RESULT for touches within 30 dp of the centre or farther than mR, a sector
     * index 0 to 3 otherwise, or -1 when the angle lies exactly on a sector boundary.
     */
    private int whichSector(double x, double y, double mR) {
        int k = -1;
        double dst = Math.sqrt(x * x + y * y);
        //小于30dp  不响应
        if (Math.abs(dst) < ScreenRegionBounds.dpToPx((float) OFSV)) {
            return FAULT_RESULT;
        }
        //角度转换
        double _angle = Math.round((Math.atan2(y, x) / Math.PI * (FULL_ANGLE / HALF_NUM)));
        if (_angle < 0) {
            _angle += FULL_ANGLE;
        }
        /**
         * 点击的范围
         */
        float aoff = offsetAngle % FULL_ANGLE;
        if (aoff < 0) {
            aoff += FULL_ANGLE;
        }
        // Touches outside the radius passed in, half the view height, are rejected as well.
        if (dst > mR) {
            return FAULT_RESULT;
        }
        // Since the sectors start at 315, smaller angles can only match after adding 360. Example:
        // a touch straight below gives 90, fails every sector as is, and 450 falls in 405 to 495,
        // so k is BOTTOM. Because the bounds are strict, an angle rounding to exactly 45, 135, 225
        // or 315 matches nothing and k stays -1.
        for (int i = 0; i < CHILD_SIZE; i++) {
            if (!isSelect(_angle, i, aoff)) {
                if (isSelect(_angle + FULL_ANGLE, i, aoff)) {
                    k = i;
                    break;
                }
                continue;
            }
            k = i;
            break;
        }
        return k;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bgBitmap == null) {
            return true;
        }
        if (mOnPTZTouchLisenter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates become relative to the centre; getWidth() / 2 is integer division,
                // so an odd size places the centre half a pixel off.
                float x = event.getX() - (getWidth() / 2);
                float y = event.getY() - (getHeight() / 2);

                // Only ACTION_DOWN picks a sector, so moving the finger afterwards never changes
                // direction; a -1 or -2 result fires no callback but still triggers a redraw.
                selectId = whichSector(x, y, getHeight() / 2);
                if (selectId == LEFT) {
                    mOnPTZTouchLisenter.onLeft();
                } else if (selectId == RIGHT) {
                    mOnPTZTouchLisenter.onRight();
                } else if (selectId == TOP) {
                    mOnPTZTouchLisenter.onUp();
                } else if (selectId == BOTTOM) {
                    mOnPTZTouchLisenter.onDown();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectId = -1;
                // onTouchEventUp fires on every release, even when the press landed in the dead
                // zone and no direction callback was made.
                mOnPTZTouchLisenter.onTouchEventUp();
                invalidate();
                break;
            default:
                break;
        }
        // Always consumes the event so that ACTION_UP (or ACTION_CANCEL, when a parent takes the
        // gesture) keeps arriving and the highlight can be cleared.
        return true;
    }


    private void onDrawBg(Canvas canvas) {
        // Fetched again on every draw; this first assignment is also what lets onTouchEvent start
        // responding.
        bgBitmap = bgDrawable.getBitmap();
        recSrc.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
        // The bitmap is scaled to the full view bounds whatever its aspect ratio.
        recDest.set(0, 0, getWidth(), getHeight());
        canvas.drawBitmap(bgBitmap, recSrc, recDest, mBgPaint);
    }


    private void onDrawArc(Canvas canvas) {
        // At most one branch draws, since selectId holds a single value; the highlight is
        // stretched over the whole pad on top of the background rather than positioned by the
        // code.
        if (selectId == LEFT) {
            Bitmap resBitmap = drawables3[LEFT].getBitmap();
            recArcSrc.set(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(resBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            // reset returns the paint to defaults, which also clears the anti-alias flag set in
            // init.
            mRoundPaint.reset();
        }

        if (selectId == TOP) {
            Bitmap resBitmap = drawables3[TOP].getBitmap();
            recArcSrc.set(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(resBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }

        if (selectId == RIGHT) {
            Bitmap resBitmap = drawables3[RIGHT].getBitmap();
            recArcSrc.set(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(resBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }

        if (selectId == BOTTOM) {
            Bitmap resBitmap = drawables3[BOTTOM].getBitmap();
            recArcSrc.set(0, 0, resBitmap.getWidth(), resBitmap.getHeight());
            recArcDest.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(resBitmap, recArcSrc, recArcDest, mRoundPaint);
        } else {
            mRoundPaint.reset();
        }

    }

    /**
     * 判断当前触摸在什么范围内
     *
     * @param a 角度
     * @param i 扇区索引
     * @param o 偏移角度
     * @return 是否在该扇区内
     */
    private boolean isSelect(double a, int i, double o) {
        // The offset is reduced again so any offset can be passed; the range test excludes both
        // ends, which leaves exact boundary angles unselected.
        o %= FULL_ANGLE;
        if (a > i * CHILD_ANGLE + o && a < (i + 1) * CHILD_ANGLE + o) {
            return true;
        }
        return false;
    }


    /**
     * Each direction callback fires once per press, on ACTION_DOWN, with no repeat while held;
     * onTouchEventUp follows on ACTION_UP or ACTION_CANCEL.
     */
    public interface OnPTZTouchLisenter {
        void onLeft();

        void onUp();

        void onRight();

        void onDown();

        void onTouchEventUp();
    }

    private OnPTZTouchLisenter mOnPTZTouchLisenter;

    /**
     * Until a listener is set, onTouchEvent consumes touches without selecting or highlighting.
     */
    public void setOnPTZTouchLisenter(OnPTZTouchLisenter onPTZTouchLisenter) {
        mOnPTZTouchLisenter = onPTZTouchLisenter;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Clears the highlight the same way ACTION_UP does and reports the tap as handled.
        selectId = -1;
        invalidate();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }


}
