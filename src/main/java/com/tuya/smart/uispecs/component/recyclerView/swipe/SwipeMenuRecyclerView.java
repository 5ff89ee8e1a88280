/*
 * Attaches an ItemTouchHelper to the list when the view is constructed, so rows can be dragged
 * vertically. Dragging starts only through startDrag, because long-press dragging is turned off.
 * Each step of a drag over another row asks the OnItemMoveListener to move the item, and its
 * answer tells the helper whether the move took place.
 */
package com.tuya.smart.uispecs.component.recyclerView.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;

/**
 * A RecyclerView whose rows can be dragged up and down once startDrag is called on them; each
 * move is handed to the item-move listener.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    public interface OnItemMoveListener {
        /**
         * Return true only after the adapter has actually moved the item, so the helper keeps
         * tracking the dragged row at its new position.
         */
        boolean onItemMove(int fromPosition, int toPosition);
    }

    private OnItemMoveListener onItemMoveListener;
    private final ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
            // Up and down drag flags with no swipe flags, so a swipe never starts and onSwiped has
            // nothing to do.
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
            // With no listener set, every move is refused and the dragged row stays where it is.
            return onItemMoveListener != null
                    && onItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        @Override
        public void onSwiped(ViewHolder viewHolder, int direction) {
        }
    });

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached in the constructor, so dragging works as soon as the view is inflated from XML.
        touchHelper.attachToRecyclerView(this);
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        onItemMoveListener = listener;
    }

    public void startDrag(ViewHolder viewHolder) {
        touchHelper.startDrag(viewHolder);
    }
}
