/*
 * Renders a laser map as a stack of layers (map bitmap, planned path, cleaned path, pile,
 * current-point marker) drawn in that order on each onDraw, so later layers sit on top. The
 * transform has two parts. innerMatrix fits and centres the bitmap on each drawMap, and
 * outerMatrix collects pan, zoom and the reset animation. currentMatrix is inner followed by
 * outer, and every change to either must go through changeCurrentMatrix before drawing or point
 * mapping. Pan and zoom are ignored until the first drawMap sets isMapLoadFinish, and each setter
 * updates one layer and posts a redraw.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapLayer;
import unnamed.CurrentPointLayer;
import unnamed.ListUtils;
import unnamed.MapLayer;
import unnamed.PanelSettings;
import unnamed.PathLayer;
import unnamed.PileLayer;
import unnamed.PlanPathLayer;

public class LaserMapView extends android.support.v7.widget.AppCompatImageView implements MatrixView {

    private static final String TAG = "LaserMapView";
    /**
     * View size in pixels, kept apart from drawMap's map-size parameters of the same names;
     * drawMap fits the bitmap against these.
     */
    private float width;
    private float height;

    /**
     * Origin from the last drawMap, null until then, which makes calculateInView return null; it
     * is added to map points to get bitmap pixel coordinates.
     */
    private PointF mOriginPoint;

    /**
     * Product of innerMatrix then outerMatrix; the matrix used for point mapping, and passed with
     * outerMatrix to each layer on draw.
     */
    private Matrix currentMatrix = new Matrix();

    /**
     * Fit-and-centre transform, reset and rebuilt on each drawMap.
     */
    private Matrix innerMatrix = new Matrix();

    /**
     * User transform from pan, zoom and the reset animation; identity means the map sits exactly
     * where drawMap placed it.
     */
    private Matrix outerMatrix = new Matrix();

    /**
     * Absolute zoom last passed to postScale, kept so a new absolute value can be turned into a
     * relative factor; back to 1 when reset finishes.
     */
    private float preScale = 1.0f;


    private List<MapLayer> layers;

    private BitmapLayer bitmapLayer;

    private PlanPathLayer planPathLayer;

    private PathLayer pathLayer;

    private CurrentPointLayer currentPointLayer;

    private PileLayer pileLayer;

    /**
     * Set by the first drawMap that gets past its null check and never cleared; gates
     * postTranslate and postScale.
     */
    private boolean isMapLoadFinish;


    public LaserMapView(Context context) {
        this(context, null);
    }

    public LaserMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaserMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!ListUtils.isEmpty(layers)) {
            for (MapLayer mapLayer : layers) {
                mapLayer.release();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MapLayer layer : layers) {
            layer.draw(canvas, currentMatrix, outerMatrix);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    private void refresh() {
        postInvalidate();
    }

    private void init() {
        // Size is read in a posted task because it is still zero during construction;
        // onSizeChanged keeps it current after that.
        post(new Runnable() {
            @Override
            public void run() {
                width = LaserMapView.this.getWidth();
                height = LaserMapView.this.getHeight();
            }
        });
        // List order is draw order, so the bitmap is at the bottom and the current-point marker on
        // top.
        layers = new ArrayList<>();
        bitmapLayer = new BitmapLayer();
        planPathLayer = new PlanPathLayer();
        pathLayer = new PathLayer();
        currentPointLayer = new CurrentPointLayer();
        pileLayer = new PileLayer();
        layers.add(bitmapLayer);
        layers.add(planPathLayer);
        layers.add(pathLayer);
        layers.add(pileLayer);
        layers.add(currentPointLayer);

    }

    /**
     * set the pin mark bitmap
     */
    public void setCurrentPointIcon(Bitmap bitmap) {
        currentPointLayer.setIcon(bitmap);
        refresh();
    }

    /**
     * set the pile bitmap
     */
    public void setPileIcon(Bitmap bitmap) {
        pileLayer.setIcon(bitmap);
        refresh();
    }

    public void setPilePosition(PointF point) {
        pileLayer.setPosition(point);
        refresh();
    }

    /**
     * set cleaned path list
     */
    public void setPathList(List<PointF> list) {
        pathLayer.setPath(list);
        // The last point of the cleaned path becomes the marker position; an empty list leaves the
        // marker where it was.
        if (!ListUtils.isEmpty(list)) {
            currentPointLayer.setPosition(list.get(list.size() - 1));
        }
        refresh();
    }

    /**
     * set path width
     */
    public void setPathWidth(float width) {
        pathLayer.setWidth(width);
        refresh();
    }

    /**
     * set path color
     */
    public void setPathColor(String color) {
        pathLayer.setColor(color);
        refresh();
    }

    /**
     * set plan path list
     */
    public void setPlanPathList(List<PointF> list) {
        planPathLayer.setPath(list);
        refresh();
    }

    /**
     * set plan path color
     */
    public void setPlanPathColor(String color) {
        planPathLayer.setColor(color);
        refresh();
    }

    /**
     * set plan path width
     */
    public void setPlanPathWidth(float width) {
        planPathLayer.setWidth(width);
        refresh();
    }

    public void drawMap(Bitmap mapBitmap, int width, int height, PointF originPoint) {
        // A missing bitmap or origin leaves all state unchanged.
        if (originPoint==null ||mapBitmap == null){
            return;
        }
        // mapChange only feeds the log below; it does not alter the transform.
        boolean mapChange = false;
        if (mOriginPoint != null) {
            if (mOriginPoint.x != originPoint.x || mOriginPoint.y != originPoint.y) {
                mapChange = true;
            }
        }
        mOriginPoint = originPoint;
        innerMatrix.reset();
        // Up to 4x zoom, lowered so the scaled map width fits the view width: in a 1080 px view a
        // 200 px map keeps 4 (800 px), while a 400 px map gets 1080/400 = 2.7.
        float scaleX = 4.0f;
        if (width * scaleX > this.width) {
            scaleX = this.width / width;
        }
        // Offset that puts the map centre on the view centre, e.g. 1080/2 - 400/2 = 340 px; it is
        // applied before the scale, which is taken around the view pivot.
        float translateX = this.width / 2 - width / 2;
        float translateY = this.height / 2 - height / 2;

        L.i(TAG, "setBitmap is called " +
                "origin=" + mOriginPoint.toString() +
                " width=" + width +
                " height=" + height +
                " scaleX= " + scaleX +
                " originChange= " + mapChange +
                " mapBytes="+mapBitmap.getByteCount());

        innerMatrix.postTranslate(translateX, translateY);
        innerMatrix.postScale(scaleX, scaleX, this.getPivotX(), this.getPivotY());
        bitmapLayer.setBitmap(mapBitmap);
        // currentMatrix is rebuilt because innerMatrix changed; outerMatrix keeps any pan or zoom
        // the user already made.
        changeCurrentMatrix();
        updateLayerOrigin();
        // isFirstLoad is true only for the first call that gets past the null check.
        boolean isFirstLoad = !isMapLoadFinish;
        isMapLoadFinish = true;
        refresh();
        PanelSettings.getInstance().onMapLoaded(isFirstLoad);
    }

    private void updateLayerOrigin() {
        if (ListUtils.isEmpty(layers)) {
            return;
        }
        for (MapLayer mapLayer : layers) {
            mapLayer.setOrigin(mOriginPoint);
        }
        refresh();
    }

    /**
     * Pans by the given pixels, applied after the existing user transform.
     */
    @Override
    public void postTranslate(float x, float y) {
        if (!isMapLoadFinish) {
            return;
        }
        outerMatrix.postTranslate(x, y);
        changeCurrentMatrix();
        refresh();
    }

    @Override
    public void postScale(float scale, PointF center) {
        if (!isMapLoadFinish) {
            return;
        }
        // scale is absolute, so only its ratio to the previous value is applied: going from 1.5 to
        // 2 scales by 2/1.5 ≈ 1.33 around center.
        outerMatrix.postScale(scale / preScale, scale / preScale, center.x, center.y);
        preScale = scale;
        changeCurrentMatrix();
        refresh();
    }


    /**
     * Animates outerMatrix back to identity, rebuilding currentMatrix on each frame; preScale
     * returns to 1 only at the end, before the caller's onAnimationEnd runs. The caller's
     * onMatrixChanged is never called here.
     */
    public void reset(final MatrixAnimator.AnimationListener listener) {
        Matrix end = new Matrix();
        MatrixAnimator matrixAnimator = new MatrixAnimator(outerMatrix, end);
        matrixAnimator.setAnimationListener(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {
                outerMatrix.set(matrix);
                changeCurrentMatrix();
                refresh();
            }

            @Override
            public void onAnimationEnd() {
                preScale = 1.0f;
                listener.onAnimationEnd();
            }
        });
        matrixAnimator.start();

    }

    /**
     * Inner is applied first and outer second, so pan and zoom act in view space on top of the
     * fitted map.
     */
    private void changeCurrentMatrix() {
        currentMatrix.set(innerMatrix);
        currentMatrix.postConcat(outerMatrix);
    }


    /**
     * Converts a point relative to the map origin into view pixels: add the origin to get bitmap
     * coordinates, then apply currentMatrix.
     */
    public PointF calculateInView(PointF mapPoint) {
        if (mOriginPoint == null) {
            return null;
        }
        float[] point = new float[]{mapPoint.x + mOriginPoint.x, mapPoint.y + mOriginPoint.y};
        currentMatrix.mapPoints(point);
        PointF pointF = new PointF();
        pointF.x = point[0];
        pointF.y = point[1];
        return pointF;
    }

    /**
     * Inverse of calculateInView: view pixels to a map point relative to the origin.
     */
    public PointF calculateXYInMap(PointF point) {
        float[] xy = new float[]{point.x, point.y};
        Matrix invert = new Matrix();
        currentMatrix.invert(invert);
        invert.mapPoints(xy);
        PointF resultPoint = new PointF();
        // Subtracting the origin undoes the offset that calculateInView adds.
        resultPoint.x = xy[0] - mOriginPoint.x;
        resultPoint.y = xy[1] - mOriginPoint.y;
        return resultPoint;
    }

    public Matrix getOuterMatrix() {
        return outerMatrix;
    }

    public float getPreScale() {
        return preScale;
    }

    public boolean isInit() {
        return isMapLoadFinish;
    }
}
