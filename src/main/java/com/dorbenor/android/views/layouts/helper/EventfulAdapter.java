/*
 * Adapter base that lets subclasses supply view holders through getViewHolder and, when a listener
 * is given, connects each holder's item view to it. Taps and long presses forward the holder's
 * current adapter position through overridable onItemClick and onItemLongPress. Without a
 * listener, item views are made neither clickable nor focusable.
 */
package com.dorbenor.android.views.layouts.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EventfulAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public final OnItemClickListener listener;

    public EventfulAdapter(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final VH viewHolder = getViewHolder(parent, viewType);
        // The listener is final, so choosing handlers once per holder is enough.
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                // The position is read at tap time, not at creation, because a recycled holder can
                // show a different position later.
                final int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    this.onItemClick(position);
                }
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                final int position = viewHolder.getAdapterPosition();
                // A detached holder reports NO_POSITION. The long press then goes unconsumed.
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                return this.onItemLongPress(position);
            });
        } else {
            viewHolder.itemView.setClickable(false);
            viewHolder.itemView.setFocusable(false);
        }
        return viewHolder;
    }

    public void onItemClick(final int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Returns true whenever a listener exists, even though the listener's method returns nothing.
     */
    public boolean onItemLongPress(final int position) {
        if (listener != null) {
            listener.onItemLongPress(position);
            return true;
        } else {
            return false;
        }
    }

    public abstract VH getViewHolder(final @NonNull ViewGroup parent, final int viewType);

    public interface OnItemClickListener {

        void onItemClick(final int position);
        void onItemLongPress(final int position);

    }

}
