package com.tuya.smart.camera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tuya.smart.camera.R;
import com.tuya.smart.camera.factory.base.model.IPanelModel;
import com.tuya.smart.camera.presenter.ScreenNapShotPresenter;
import com.tuya.smart.camera.view.IScreenNapShotView;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.ScreenRegionBounds;

/**
 * The motion region picker (device id in extra_camera_uuid): the camera's last snapshot with the
 * region over it; drag it to move it, drag its lower right corner to size it, save sends it to the
 * camera and the page closes on the camera's answer.
 */
public class ScreenNapShotActivity extends BaseActivity implements IScreenNapShotView {

    /** The camera keeps the region in a 100 x 100 space. */
    private static final int REGION_SPACE = 100;

    private ScreenNapShotPresenter presenter;
    private FrameLayout area;
    private ImageView ivSnapshot;
    private View region;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_activity_screen_napshot);
        initToolbar();
        setTitle(R.string.ipc_motion_region);
        setDisplayHomeAsUpEnabled();
        area = (FrameLayout) findViewById(R.id.fl_screen_napshot);
        ivSnapshot = (ImageView) findViewById(R.id.iv_screen_napshot);
        region = findViewById(R.id.v_screen_region);
        region.setOnTouchListener(new RegionDrag());
        findViewById(R.id.bt_screen_napshot_cancel).setOnClickListener(v -> {
            presenter.cancelSnapshot();
            finish();
        });
        findViewById(R.id.bt_screen_napshot_save).setOnClickListener(v -> {
            // The region's edges go in pixels of the picture area, because its margins and size
            // are set in that area's space.
            presenter.setScreenSnapShot(region.getLeft(), region.getTop(), region.getRight(), region.getBottom());
            presenter.publishSnapshot();
        });
        // The conversions read the region space and the picture's size in pixels from the bounds,
        // so the presenter starts once the picture has its size.
        area.post(() -> {
            ScreenRegionBounds.left = ScreenRegionBounds.nativeScreenRightX = REGION_SPACE;
            ScreenRegionBounds.top = ScreenRegionBounds.nativeScreenBottomY = REGION_SPACE;
            ScreenRegionBounds.right = ScreenRegionBounds.screenWidth = area.getWidth();
            ScreenRegionBounds.bottom = ScreenRegionBounds.screenHeight = area.getHeight();
            presenter = new ScreenNapShotPresenter(this, getIntent().getStringExtra(IPanelModel.EXTRA_CAMERA_UUID), this);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set only in the posted block, so it is still null if the page closes before
        // its first layout.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void renderBitmap(Bitmap bitmap) {
        ivSnapshot.setImageBitmap(bitmap);
    }

    @Override
    public void setNapShotView(int left, int top, int right, int bottom) {
        // The edges come in area pixels. For example, left 100 and right 300 give a view 200 wide
        // at margin 100.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(right - left, bottom - top);
        params.leftMargin = left;
        params.topMargin = top;
        region.setLayoutParams(params);
    }

    @Override
    protected String getPageName() {
        return "ScreenNapShotActivity";
    }

    /** Moves the region, or sizes it from its lower right corner, inside the picture. */
    private class RegionDrag implements View.OnTouchListener {
        private float lastX;
        private float lastY;
        private boolean sizing;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The corner square is a quarter of the width on both axes. For example, a 200 by
                // 120 region is sized only for touches with x above 150 and y above 70.
                int corner = v.getWidth() / 4;
                sizing = event.getX() > v.getWidth() - corner && event.getY() > v.getHeight() - corner;
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // Raw screen coordinates are used because getX and getY are relative to the view,
                // which moves under the finger.
                int dx = (int) (event.getRawX() - lastX);
                int dy = (int) (event.getRawY() - lastY);
                if (sizing) {
                    // The size is at least a tenth of the area and reaches at most the area's
                    // right or bottom edge. For example, an area 1000 wide with a margin of 300
                    // allows a width of 100 to 700.
                    params.width = clamp(params.width + dx, area.getWidth() / 10, area.getWidth() - params.leftMargin);
                    params.height = clamp(params.height + dy, area.getHeight() / 10, area.getHeight() - params.topMargin);
                } else {
                    // The margins keep the whole region inside the area, so a drag past an edge
                    // stops at that edge.
                    params.leftMargin = clamp(params.leftMargin + dx, 0, area.getWidth() - params.width);
                    params.topMargin = clamp(params.topMargin + dy, 0, area.getHeight() - params.height);
                }
                v.setLayoutParams(params);
            }
            // These are updated on every event, the down event included, so the first move
            // measures from where the finger landed.
            lastX = event.getRawX();
            lastY = event.getRawY();
            // Returning true on the down event is what makes Android deliver the moves that
            // follow.
            return true;
        }

        private int clamp(int value, int min, int max) {
            // When min exceeds max, min wins: clamp(5, 10, 8) is 10.
            return Math.max(min, Math.min(max, value));
        }
    }
}
