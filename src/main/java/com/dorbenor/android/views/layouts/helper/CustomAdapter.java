/*
 * Merges a subclass's items with header and footer views in one RecyclerView adapter, ordering
 * adapter positions as all headers, then getCount() items, then all footers. getItemViewType,
 * onBindViewHolder and the click handlers each turn an adapter position into a header index, an
 * item index or a footer index using these same offsets. Header and footer holders come from
 * uponCreateHeaderFooterViewHolder and are filled by moving the stored View into the holder's
 * ViewGroup. Normal items go through uponCreateViewHolder and uponBindViewHolder with positions
 * counted from the first item. Clicks pass through overridable on* methods to the optional
 * listener.
 */
package com.dorbenor.android.views.layouts.helper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class CustomAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * May be null; each on* method checks it before forwarding.
     */
    public final OnItemClickListener listener;

    /**
     * Header and footer views are placed into holders as they are, so each View must not be needed
     * anywhere else while it is listed here.
     */
    public final List<View> headers = new ArrayList<>();
    public final List<View> footers = new ArrayList<>();

    public CustomAdapter(final OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(final @NonNull ViewGroup parent, final int viewType) {
        // Headers fill adapter positions 0 to headers.size()-1, so the adapter position is already
        // the header index.
        if (viewType == ITEM_TYPES.HEADER) {
            VH viewHolder = uponCreateHeaderFooterViewHolder(parent, viewType);
            viewHolder.itemView.setOnClickListener(v -> {
                final int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onHeaderClick(headers.get(position));
                }
            });
            return viewHolder;
        } else if (viewType == ITEM_TYPES.FOOTER) {
            VH viewHolder = uponCreateHeaderFooterViewHolder(parent, viewType);
            viewHolder.itemView.setOnClickListener(v -> {
                final int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // Footers begin after headers and items: with 2 headers and 5 items, adapter
                    // position 8 gives footers index 8 - 5 - 2 = 1.
                    onFooterClick(footers.get(position - getCount() - headers.size()));
                }
            });
            return viewHolder;
        } else {
            VH viewHolder = uponCreateViewHolder(parent, viewType);
            viewHolder.itemView.setOnClickListener(v -> {
                final int position = viewHolder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The header count is subtracted so the listener gets a 0-based item index.
                    // With 2 headers, adapter position 2 is item 0.
                    this.onItemClick(position - headers.size());
                }
            });
            viewHolder.itemView.setOnLongClickListener(v -> {
                final int position = viewHolder.getAdapterPosition();
                // Returning false for a detached holder leaves the long press unconsumed.
                if (position == RecyclerView.NO_POSITION) {
                    return false;
                }
                return this.onItemLongPress(position - headers.size());
            });
            return viewHolder;
        }

    }

    public int getHeaderCount() {
        return headers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {


        // With 2 headers, 3 items and any footers, positions 0-1 bind headers, 2-4 bind items 0-2,
        // and 5 onward bind footers 0, 1 and so on.
        if (position < headers.size()) {
            prepareHeaderFooter(holder,headers.get(position));
        } else if (position >= headers.size() + getCount()) {
            prepareHeaderFooter(holder,footers.get(position - getCount() - headers.size()));
        } else {
            uponBindViewHolder(holder, position - headers.size());
        }



    }

    @Override
    public final int getItemCount() {
        // getCount() must report the same item count between change notifications, or positions
        // here, in binding and in clicks will disagree.
        return headers.size() + getCount() + footers.size();
    }

    public abstract int getCount();

    public abstract VH uponCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract VH uponCreateHeaderFooterViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract void uponBindViewHolder(VH holder, int position);

    /**
     * Does nothing when the holder's itemView is not a ViewGroup. A null childView leaves the
     * container empty.
     */
    public final void prepareHeaderFooter(RecyclerView.ViewHolder holder, @Nullable View childView) {
        View itemView = holder.itemView;
        if (itemView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) itemView;
            // A View can have only one parent, so it is detached from any earlier holder before it
            // is added here.
            if (childView != null && childView.getParent()!=null){
                ((ViewGroup)childView.getParent()).removeView(childView);
            }

            // Clears whatever view a recycled holder showed before.
            viewGroup.removeAllViews();
            if (childView!=null){
                viewGroup.addView(childView);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return ITEM_TYPES.HEADER;
        } else if (position >= headers.size() + getCount()) {
            return ITEM_TYPES.FOOTER;
        } else {
            // An override of getNormalItemViewType must not return 1 or 3, because
            // onCreateViewHolder would treat that type as a header or footer.
            return getNormalItemViewType(position - headers.size());
        }
    }

    public int getNormalItemViewType(final int relativePosition) {
        return ITEM_TYPES.NORMAL_ITEM;
    }

    public void addHeader(View header) {
        // A view that is already listed is ignored. A new one is appended and announced at its
        // index, which is the last header position.
        if (!headers.contains(header)) {
            headers.add(header);
            notifyItemInserted(headers.size()-1);
        }
    }

    @Nullable
    public View getHeader(int position) {
        // Returns null for any index outside 0 to getHeaderCount()-1.
        if (position>=0 && position<=getHeaderCount()-1) {
            return headers.get(position);
        } else {
            return null;
        }
    }

    public void removeHeader(View header) {
        if (headers.contains(header)) {
            // The index is read while the view is still in the list. After removal, indexOf would
            // return -1.
            notifyItemRemoved(headers.indexOf(header));
            headers.remove(header);
        }
    }

    public void onItemClick(final int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Returns true whenever a listener exists, consuming the long press. The listener's own
     * boolean result is not used.
     */
    public boolean onItemLongPress(final int position) {
        if (listener != null) {
            listener.onItemLongPress(position);
            return true;
        } else {
            return false;
        }
    }

    public void onHeaderClick(final View header) {
        if (listener != null) {
            listener.onHeaderClick(header);
        }
    }

    public void onFooterClick(final View footer) {
        if (listener != null) {
            listener.onFooterClick(footer);
        }
    }


    /**
     * Header and footer types are fixed. Every other type belongs to a normal item.
     */
    public static class ITEM_TYPES {
        public static final int NORMAL_ITEM = 2;
        public static final int HEADER = 1;
        public static final int FOOTER = 3;
    }

    public interface OnItemClickListener {

        void onItemClick(final int position);

        boolean onItemLongPress(final int position);

        void onHeaderClick(final View header);

        void onFooterClick(final View footer);
    }

}
