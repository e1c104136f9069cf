/*
 * Sectioned-adapter base that lets subclasses create holders through getViewHolder and attaches
 * tap and long-press handlers when a listener is present. The listener is a public mutable field,
 * but it is only checked when each holder is created. Holders made before it is set stay
 * non-clickable and non-focusable, even after recycling.
 */
package com.dorbenor.android.views.layouts.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;

public abstract class EventfulSectionedAdapter<VH extends SectionedViewHolder> extends SectionedRecyclerViewAdapter<VH> {

    public OnItemClickListener listener;

    public EventfulSectionedAdapter() {
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        final VH viewHolder = getViewHolder(parent, viewType);
        if (listener != null) {
            viewHolder.itemView.setOnClickListener(v -> {
                // The position is forwarded unfiltered, so it is a flat adapter position that
                // counts section header rows, and it can be RecyclerView.NO_POSITION.
                this.onItemClick(viewHolder.getAdapterPosition());
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                return this.onItemLongPress(viewHolder.getAdapterPosition());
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
     * Returns true whenever a listener is set, so the long press is consumed.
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
