/*
 * Shows an array of strings as rows in a RecyclerView, one inflated text view per row, and keeps
 * track of one chosen row. Clicks go to the ItemClick listener with the row's position. setChosen
 * redraws every row, so the chosen row gets a check-mark prefix and the selected state.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

/**
 * One tappable text row per item; a tap reports the row's position.
 */
public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClick {
        void onItemClick(int position);
    }

    private final String[] items;
    private final LayoutInflater inflater;
    private ItemClick listener;
    /**
     * Index of the chosen row. The initial -1 matches no position, so no row is marked until
     * setChosen is called.
     */
    private int chosen = -1;

    public TextAdapter(String[] items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(ItemClick listener) {
        this.listener = listener;
    }

    /** Marks the row at position as the chosen one (-1: none). */
    public void setChosen(int position) {
        chosen = position;
        // Rebinds all rows, because both the old chosen row and the new one must change.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.uispecs_item_text, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read from the holder at click time, not captured when the holder
                // is created, because one holder is reused for many positions. While the row is
                // being removed, the position can be RecyclerView.NO_POSITION.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(position == chosen ? "\u2713 " + items[position] : items[position]);
        // The selected state uses the same test, so state-based drawables in the row layout show
        // the choice. For example, with chosen 2, row 2 reads "✓ " + items[2].
        holder.itemView.setSelected(position == chosen);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
