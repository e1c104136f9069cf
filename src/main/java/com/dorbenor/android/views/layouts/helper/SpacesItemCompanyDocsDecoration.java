/*
 * Sets horizontal spacing for a GridLayoutManager. Items that span the full row get the full space
 * on both sides. Grid cells get the full space at the outer edges and half space between
 * neighbours, so adjacent cells are separated by exactly space. The column count is read once in
 * the constructor, so later span-count changes are not seen. No vertical spacing is set.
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
public class SpacesItemCompanyDocsDecoration extends RecyclerView.ItemDecoration {

    public int space;
    public int noOfColumns;
    public SectionedRecyclerViewAdapter adapter;
    public GridLayoutManager layoutManager;


    public SpacesItemCompanyDocsDecoration(SectionedRecyclerViewAdapter adapter, GridLayoutManager layoutManager, int space) {
        this.space = space;
        this.noOfColumns = layoutManager.getSpanCount();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) return;

        // The cast holds only when the RecyclerView uses a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();



        // With a single column every item spans the full row and takes this branch.
        if (layoutManager.getSpanSizeLookup().getSpanSize(position) == noOfColumns) {  // Section header. Span size will be full width.
            outRect.left = space;
            outRect.right = space;
        } else {
            // Left grid item in a row
            if (layoutParams.getSpanIndex() == 0) {
                // For space 16 and 3 columns: column 0 gets left 16 and right 8, column 1 gets 8
                // and 8, and column 2 gets 8 and 16. Each inner gap is 8 + 8 = 16.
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
    }

}
