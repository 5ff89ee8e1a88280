/*
 * Hosts the laser map view inside an inflated layout and forwards drawing, point conversion and
 * init-state calls to it. The map view and three overlays (stickers, virtual walls, appoint view)
 * are each registered with scaleLayout through addMatrixView. A double tap on scaleLayout resets
 * the map and all overlays, and single taps go to PanelSettings. Map draws that arrive while the
 * reset animation runs are queued in pendingDrawTask, guarded by isAnimation, and posted once the
 * animation ends.
 */
package com.tuya.smart.panel.reactnative.view.laserMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.reactnative.anim.MatrixAnimator;
import com.tuya.smart.panel.reactnative.view.AppointView;
import com.tuya.smart.panel.reactnative.view.ScaleLayout;
import com.tuya.smart.panel.reactnative.view.StateBaseMap;
import com.tuya.smart.panel.reactnative.view.sticker.StickerLayout;
import com.tuya.smart.panel.reactnative.view.virtualwall.VirtualWallLayout;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.PanelSettings;

public class TYRCTLaserMap extends StateBaseMap {

    private StickerLayout stickerLayout;

    private ScaleLayout scaleLayout;

    private VirtualWallLayout virtualWallLayout;

    private AppointView appointIv;

    private LaserMapView laserMapView;



    public TYRCTLaserMap(Context context) {
        this(context, null);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TYRCTLaserMap(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Inflates the layout into this view, sets up the overlays and registers with PanelSettings;
     * onDetachedFromWindow removes that registration.
     */
    @Override
    public void initView() {
        View child = LayoutInflater.from(getContext())
                .inflate(R.layout.panel_layout_laser_map, this);
        stickerLayout = (StickerLayout) child.findViewById(R.id.sticker_layout);
        scaleLayout = (ScaleLayout) child.findViewById(R.id.panel_laser_map_scale_layout);
        virtualWallLayout = (VirtualWallLayout) child.findViewById(R.id.panel_laser_virtual_wall_layer);
        appointIv = (AppointView) child.findViewById(R.id.panel_laser_appoint_iv);
        laserMapView = (LaserMapView) child.findViewById(R.id.panel_laser_virtual_map_layer);
        stickerLayout.setZoomRes(R.drawable.panel_sticker_resize);
        stickerLayout.setRemoveRes(R.drawable.panel_sticker_remove);
        scaleLayout.addMatrixView(laserMapView);
        scaleLayout.addMatrixView(stickerLayout);
        scaleLayout.addMatrixView(virtualWallLayout);
        scaleLayout.addMatrixView(appointIv);
        setListener();
        PanelSettings.getInstance().register(this);
    }

    @Override
    public StickerLayout getStickerLayout() {
        return stickerLayout;
    }

    @Override
    public VirtualWallLayout getWallLayout() {
        return virtualWallLayout;
    }

    @Override
    public AppointView getAppointIv() {
        return appointIv;
    }

    /**
     * The map's absolute zoom as last set through postScale.
     */
    @Override
    public float getMapPreScale() {
        return laserMapView.getPreScale();
    }

    @Override
    public PointF calculateInView(PointF pointF) {
        return laserMapView.calculateInView(pointF);
    }

    @Override
    public PointF calculateXYInMap(PointF pointF) {
        return laserMapView.calculateXYInMap(pointF);
    }

    /**
     * Each layout request is followed at once by a manual measure and layout at the current size.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        reLayout();
    }

    @Override
    public boolean isInitMap() {
        return laserMapView.isInit();
    }

    public void reLayout() {
        // Before the first layout the size is zero, so nothing is measured.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        // Exact specs keep the current size, and the bounds passed to layout add padding to the
        // current left and top.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY);
        measure(widthMeasureSpec, heightMeasureSpec);
        layout(getPaddingLeft() + getLeft(), getPaddingTop() + getTop(), getWidth() + getPaddingLeft() + getLeft(), getHeight() + getPaddingTop() + getTop());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PanelSettings.getInstance().unregister(this);
    }

    private void setListener() {
        scaleLayout.setActionListener(new ScaleLayout.ActionListener() {
            @Override
            public void onDoubleTap() {
                reset();
            }

            @Override
            public void onSingleTap(float x, float y) {
                PanelSettings.getInstance().notifySingleTap(TYRCTLaserMap.this, x, y);
            }
        });
    }

    /**
     * Posted so the removal runs on the UI thread: clears two sticker types, every wall and the
     * appoint view.
     */
    public void removeAllStateView() {
        post(new Runnable() {
            @Override
            public void run() {
                stickerLayout.removeAllSticker(2);
                stickerLayout.removeAllSticker(StickerLayout.TYPE_FORBIDDEN_ZONE);
                virtualWallLayout.removeAllWall();
                appointIv.remove();
            }
        });

    }

    /**
     * Starts the map's return to identity and moves the overlays back by the same transform.
     * isAnimation is set first so drawMap calls made meanwhile are queued; onAnimationEnd clears
     * it and flushes the queue.
     */
    public void reset() {
        L.d("LaserMapView", " animation is called ----");
        isAnimation.set(true);
        Matrix matrix = new Matrix();
        Matrix outerMatrix = laserMapView.getOuterMatrix();
        // The inverse is taken before reset starts the animation that rewrites outerMatrix, so it
        // undoes the user transform as it stood at the double tap; overlays get it in one step
        // instead of per frame.
        outerMatrix.invert(matrix);
        laserMapView.reset(new MatrixAnimator.AnimationListener() {
            @Override
            public void onMatrixChanged(Matrix matrix) {

            }

            @Override
            public void onAnimationEnd() {
                L.d("LaserMapView", " animation is end ----");
                isAnimation.set(false);
                dequeuePendingTask();
            }
        });
        stickerLayout.reset(matrix);
        virtualWallLayout.reset(matrix);
        appointIv.reset(matrix);
    }

    /**
     * Posts queued draws to the UI thread one per recursive step until the queue is empty; they
     * run later, in posting order.
     */
    private void dequeuePendingTask() {
        if (pendingDrawTask.isEmpty()) {
            L.d("LaserMapView", "dequeuePendingTask finish ----");
            return;
        }
        post(pendingDrawTask.poll());
        dequeuePendingTask();
    }

    public void setViewSize(float width, float height) {

    }

    /**
     * draw bitmap
     */
    public void drawMap(Bitmap bitmap, int width, int height, PointF originPoint) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                laserMapView.drawMap(bitmap, width, height, originPoint);
            }
        };
        // While isAnimation is set, the draw waits in pendingDrawTask until the reset animation
        // ends; otherwise it runs at once on the calling thread.
        if (isAnimation.get()) {
            pendingDrawTask.add(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * draw path width
     */
    public void setPathWidth(float width) {
        laserMapView.setPathWidth(width);
    }

    /**
     * draw path color
     */
    public void setPathColor(String color) {
        laserMapView.setPathColor(color);
    }

    /**
     * draw finish path
     */
    public void drawPath(List<PointF> list) {
        // Besides the path, this moves the marker to the path's last point.
        laserMapView.setPathList(list);
    }


    /**
     * draw plan path width
     */
    public void setPlanPathWidth(float width) {
        laserMapView.setPlanPathWidth(width);
    }

    /**
     * draw plan path color
     */
    public void setPlanPathColor(String color) {
        laserMapView.setPlanPathColor(color);
    }

    /**
     * draw plan path
     */
    public void drawPlanPath(List<PointF> list) {
        laserMapView.setPlanPathList(list);
    }

    /**
     * set Marker icon
     *
     * @param bitmap marker bitmap
     */
    public void setMarkerIcon(Bitmap bitmap) {
        laserMapView.setCurrentPointIcon(bitmap);
    }

    public void setPileIcon(Bitmap bitmap) {
        laserMapView.setPileIcon(bitmap);
    }

    public void setPilePosition(PointF point) {
        laserMapView.setPilePosition(point);
    }

    public void setMarkerPosition(PointF point) {
        // 不做处理
    }


}
