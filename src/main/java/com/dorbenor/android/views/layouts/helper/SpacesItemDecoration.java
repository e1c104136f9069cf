/*
 * Sets grid spacing for a sectioned adapter. Every item gets space below it. Section headers, as
 * reported by the adapter's isHeader, and single-column grids get only that bottom space. Other
 * items get the same horizontal split as the company-docs decoration: full space at outer edges,
 * half between neighbours, full on both sides when they span the row. The column count is captured
 * at construction.
 */
package com.dorbenor.android.views.layouts.helper;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;

/**
 * Decorator, which sets space between items in recycler view.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    public int space;
    public int noOfColumns;
    public SectionedRecyclerViewAdapter adapter;
    public GridLayoutManager layoutManager;


    public SpacesItemDecoration(SectionedRecyclerViewAdapter adapter, GridLayoutManager layoutManager, int space) {
        this.space = space;
        this.noOfColumns = layoutManager.getSpanCount();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;

        // Headers skip all horizontal and top spacing, so they stay flush with the RecyclerView's
        // edges.
        if (adapter.isHeader(position) || (noOfColumns == 1)) {
            outRect.bottom = space;
        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            outRect.bottom = space;

            // These are non-header items whose span covers the whole row, which get the full space
            // on both sides.
            if (layoutManager.getSpanSizeLookup().getSpanSize(position) == noOfColumns) {  // Section header. Span size will be full width.
                outRect.left = space;
                outRect.right = space;
            } else {
                // Left grid item in a row
                if (layoutParams.getSpanIndex() == 0) {
                    // With space 12, a left cell gets left 12 and right 6. Its neighbour gets left
                    // 6, making the gap between them 12.
                    outRect.right = space / 2;
                    outRect.left = space;
                } else if (layoutParams.getSpanIndex() == noOfColumns - 1) {   // Right grid item in a row
                    outRect.right = space;
                    outRect.left = space / 2;
                } else {   // Center grid item in a row
                    outRect.right = space / 2;
                    outRect.left = space / 2;
                }
            }
            // Only adapter position 0 gets top space, and only when it is not a header, because
            // headers return earlier.
            if (position == 0) {
                outRect.top = space;
            }
        }
    }
}
