/*
 * A FrameLayout that owns one MonitorView and a gesture detector. createVideoView adds the monitor
 * only once, and each later call hands the same monitor to the callback again. Each touch goes
 * through the detector before onTouchEvent checks for the finger lifting. The shared flag mMoving
 * makes one drag send exactly one startCameraMove and one onActionUP. onResume and onPause flip
 * the monitor's showing flag, which makes it drop frames while paused.
 */
package com.tuya.smart.camera.camerasdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tuya.smart.camera.camerasdk.CameraSdkProvider;
import com.tuya.smart.camera.camerasdk.bean.TuyaAudioFrameInfo;
import com.tuya.smart.camera.camerasdk.bean.TuyaVideoFrameInfo;
import com.tuya.smart.camera.camerasdk.mode.PTZDirection;
import com.tuya.smart.camera.camerasdk.typlayer.monitor.IRegistorIOTCListener;

import java.nio.ByteBuffer;

/**
 * The video of a camera: createVideoView adds the monitor view the camera draws its frames in and hands it to the
 * callback (onCreated), which gives it to the camera. A tap is videoViewClick; a drag turns the camera the way of the
 * drag (startCameraMove) until the finger lifts (onActionUP).
 */
public class TuyaCameraView extends FrameLayout {

    public interface CreateVideoViewCallback {
        void onCreated(Object monitor);

        void videoViewClick();

        void startCameraMove(PTZDirection direction);

        void onActionUP();
    }

    private CreateVideoViewCallback mCallback;
    private MonitorView mMonitor;
    /**
     * Set on the first scroll of a drag and cleared on ACTION_UP, so the finger moving further
     * does not start a second move.
     */
    private boolean mMoving;
    private final GestureDetector mGestureDetector;

    public TuyaCameraView(Context context) {
        this(context, null);
    }

    public TuyaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mCallback != null) {
                    mCallback.videoViewClick();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // e1 can be null when the detector missed the down event, and then no move starts.
                // The direction comes from the whole offset since the stroke began, not from
                // distanceX or distanceY.
                if (!mMoving && mCallback != null && e1 != null) {
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    mMoving = true;
                    // The larger axis wins and ties go to the vertical axis. Since screen y grows
                    // downward, dx 40 with dy -15 gives RIGHT, and dx -10 with dy -30 gives UP.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        mCallback.startCameraMove(dx > 0 ? PTZDirection.RIGHT : PTZDirection.LEFT);
                    } else {
                        mCallback.startCameraMove(dy > 0 ? PTZDirection.DOWN : PTZDirection.UP);
                    }
                }
                return true;
            }
        });
    }

    public void setCameraViewCallback(CreateVideoViewCallback callback) {
        mCallback = callback;
    }

    public void createVideoView(CameraSdkProvider provider) {
        // Created only once, so repeated calls keep the same view and the same monitor is passed
        // to onCreated again.
        if (mMonitor == null) {
            mMonitor = new MonitorView(getContext());
            addView(mMonitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mCallback != null) {
            mCallback.onCreated(mMonitor);
        }
    }

    /**
     * Null until createVideoView has run.
     */
    public Object createdView() {
        return mMonitor;
    }

    public void onResume() {
        if (mMonitor != null) {
            mMonitor.showing = true;
        }
    }

    public void onPause() {
        if (mMonitor != null) {
            mMonitor.showing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector runs first, so a scroll in this same event has already set mMoving before
        // the lift check below reads it.
        mGestureDetector.onTouchEvent(event);
        // Only a drag that started a move sends onActionUP; a plain tap never does.
        if (event.getAction() == MotionEvent.ACTION_UP && mMoving) {
            mMoving = false;
            if (mCallback != null) {
                mCallback.onActionUP();
            }
        }
        // Always true, so the view keeps receiving every event of the stroke.
        return true;
    }

    /** Draws the luma of each frame it is handed, scaled to its size. */
    static class MonitorView extends View implements IRegistorIOTCListener {
        boolean showing = true;
        private Bitmap mFrame;
        private final Rect mDest = new Rect();
        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

        MonitorView(Context context) {
            super(context);
        }

        @Override
        public void receiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, TuyaVideoFrameInfo frameInfo, Object camera) {
            // Drops frames while paused and frames with a zero or negative size, so the pixel
            // array below always has a positive length.
            if (!showing || frameInfo.nWidth <= 0 || frameInfo.nHeight <= 0) {
                return;
            }
            // One int per pixel, e.g. 640x360 gives 230400 ints.
            int[] pixels = new int[frameInfo.nWidth * frameInfo.nHeight];
            // Rewinds so reading starts at position 0 even if the buffer was read before.
            y.rewind();
            // Reads only the Y plane and ignores u and v, so the picture is grayscale. If the
            // buffer holds fewer than width*height bytes, the remaining pixels stay 0, which is
            // fully transparent, so the black background shows through.
            for (int i = 0; i < pixels.length && y.hasRemaining(); i++) {
                // Masking turns the signed byte into a value from 0 to 255, e.g. byte -1 becomes
                // 255.
                int l = y.get() & 0xff;
                pixels[i] = Color.rgb(l, l, l);
            }
            // Builds a new bitmap for each frame and replaces the reference that onDraw reads.
            mFrame = Bitmap.createBitmap(pixels, frameInfo.nWidth, frameInfo.nHeight, Bitmap.Config.ARGB_8888);
            // postInvalidate works from any thread and schedules onDraw on the UI thread.
            postInvalidate();
        }

        @Override
        public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        }

        @Override
        public void receivePCMData(int sessionId, ByteBuffer pcm, TuyaAudioFrameInfo audioFrameInfo, Object camera) {
        }

        @Override
        public void sendMessageThroughMqtt(String devId, String message) {
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mFrame != null) {
                // The target is the whole view, so the frame is stretched without keeping its
                // aspect ratio, e.g. 640x360 drawn into 1080x1080; the filter flag smooths the
                // scaling.
                mDest.set(0, 0, getWidth(), getHeight());
                canvas.drawBitmap(mFrame, null, mDest, mPaint);
            }
        }
    }
}
