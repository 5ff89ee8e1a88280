/*
 * Hosts a stack of full-size VirtualWallView children, one per wall, and keeps them in step with
 * virtualWallViewList. Walls can arrive as a whole list of two-point lines, which replaces every
 * existing wall. They can also be added one at a time as an empty wall that the user draws by
 * touch, which is refused while any wall is unfinished. Pan, zoom and reset calls are forwarded to
 * every wall, and getPointInfo reads their current endpoints back. Each wall reports deletion and
 * selection through a listener that edits the shared list and the child views.
 */
package com.tuya.smart.panel.reactnative.view.virtualwall;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.reactnative.view.MatrixView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PanelSettings;

public class VirtualWallLayout extends FrameLayout implements MatrixView {
    private static final String TAG = "VirtualWallLayout";

    private static final int WALL_POINT_COUNT = 2; // only can draw a line



    /**
     * Walls in the order they were added, kept in step with the child views; bringToFront reorders
     * only the children, not this list.
     */
    private List<VirtualWallView> virtualWallViewList;


    public VirtualWallLayout(@NonNull Context context) {
        this(context, null);
    }

    public VirtualWallLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualWallLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        virtualWallViewList = new ArrayList<>();

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {

        // Reached only for touches that no wall consumed, because the walls cover the whole layout
        // and see the event first; such a touch hides the edit icons on every wall.
        for (VirtualWallView view : virtualWallViewList) {
            view.setEdit(false, true);
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * True when any wall has a draw mode other than 4. For example, a fresh wall added with no
     * points starts in mode 0 until the user draws it and lifts.
     */
    private boolean haveNotFinishWall() {
        if (virtualWallViewList.isEmpty()) {
            return false;
        }

        boolean have = false;
        for (VirtualWallView v : virtualWallViewList) {
            // 4: the wall is finished
            if (v.getDrawMode() != 4) {
                have = true;
            }
        }
        return have;
    }

    @Override
    public void postTranslate(float offsetX, float offsetY) {
        for (VirtualWallView view : virtualWallViewList) {
            view.tran(offsetX, offsetY);
        }
    }

    @Override
    public void postScale(float preScale, PointF zoomCenter) {
        for (VirtualWallView view : virtualWallViewList) {
            view.scale(preScale, zoomCenter);
        }
    }

    /**
     * Replaces all walls with the given lines, keeping a line only if it has exactly two points,
     * so a three-point entry is skipped. Each kept wall gets its points here and so enters mode 4,
     * which means the unfinished-wall check never blocks the rest of the list.
     */
    public void addVirtualWallList(List<List<PointF>> list, float preScale) {
        removeAllWall();

        if (ListUtils.isEmpty(list)) {

            return;
        }

        for (List<PointF> virtualWallPointList : list) {
            if (virtualWallPointList.size() != WALL_POINT_COUNT) {
                continue;
            }
            addVirtualWall(virtualWallPointList.get(0), virtualWallPointList.get(1), preScale);
        }
    }

    private void addVirtualWall(PointF start, PointF end, float preScale) {
        if (haveNotFinishWall()) {
            L.w(TAG, "haveNotFinishWall  so do nothing");
            return;
        }

        // With no wall color configured, the wall is not created and nothing is logged.
        String color = PanelSettings.getInstance().getWallColor();
        if (TextUtils.isEmpty(color)) {
            return;
        }

        final VirtualWallView wallView = new VirtualWallView(getContext());
        wallView.setPreScale(preScale);
        // Each wall gets its own listener closed over wallView, so onDelete removes exactly that
        // wall from both the list and the layout.
        wallView.setOnActionListener(new OnVirtualActionListener() {
            @Override
            public void onDelete() {

                virtualWallViewList.remove(wallView);
                removeView(wallView);

                requestLayout();
            }

            @Override
            public void onSelected(VirtualWallView view) {
                // The selected wall becomes editable and topmost, and every other wall, matched by
                // list index, leaves edit mode so only this one shows its icons.
                int index = virtualWallViewList.indexOf(view);

                view.setEdit(true, true);

                //make focus on top
                view.bringToFront();


                int size = virtualWallViewList.size();
                for (int i = 0; i < size; i++) {
                    VirtualWallView item = virtualWallViewList.get(i);
                    if (item != null && index != i) {
                        item.setEdit(false, true);
                    }
                }

            }
        });

        // Only the list path passes points, so such a wall is finished at once and starts without
        // icons. A wall from addVirtualWall(float) keeps its default edit state and mode 0 for
        // drawing.
        if (start != null && end != null) {
            wallView.setStartAndEnd(start, end);
            wallView.setEdit(false, false);
        }
        wallView.setColor(color);

        virtualWallViewList.add(wallView);
        addView(wallView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        requestLayout();

    }

    /**
     * Adds one empty wall for the user to draw; it is ignored while a previous wall is unfinished.
     */
    public void addVirtualWall( float preScale) {

        addVirtualWall(null,null,preScale);
    }


    /**
     * Returns one fresh two-point list per wall, in list order, in the walls' current coordinates
     * after any pan or zoom.
     */
    public List<List<PointF>> getPointInfo() {
        List<List<PointF>> result = new ArrayList<>();
        for (VirtualWallView v : virtualWallViewList) {
            result.add(v.getStartAndEndPoint());
        }
        return result;
    }

    public void removeAllWall() {
        // Skips the layout request when there is nothing to remove.
        if (virtualWallViewList.isEmpty()) {
            return;
        }
        virtualWallViewList.clear();
        removeAllViews();
        requestLayout();
    }


    /**
     * Each wall animates its endpoints by the given matrix and resets its zoom baseline to 1 when
     * done.
     */
    public void reset(Matrix matrix) {
        for (VirtualWallView v : virtualWallViewList) {
            v.reset(matrix);
        }
    }
}
