/*
 * Gives each RecyclerView child half the parent's measured width and sets horizontal spacing. The
 * first item gets a quarter-width left margin and the last a quarter-width right margin, so both
 * can sit centred. Every other gap is a sixteenth of the width. The adapter field must be set
 * before layout, because the last-item check reads it.
 */
package com.dorbenor.android.views.layouts.helper;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decorator, which sets space between items in recycler view.
 */
public class SpacesDocItemDecoration extends RecyclerView.ItemDecoration {

    public RecyclerView.Adapter adapter;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // The parent's width of 1080 px gives items of 540 px, a first-item left margin of 270 and
        // other margins of 67 (67.5 truncated).
        int width = (int)(parent.getMeasuredWidth()/(2.0F));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The width is written straight into the child's layout params during the offset pass.
        params.width = width;
        if (position == 0) {
            outRect.left = (int)(parent.getMeasuredWidth()/(4.0F));
        } else {
            outRect.left = (int)(parent.getMeasuredWidth()/(16.0F));
        }

        // Compares against the adapter's item count to find the last item.
        if (position == (adapter.getItemCount() -1)) {
            outRect.right = (int)(parent.getMeasuredWidth()/(4.0F));
        } else {
            outRect.right = (int)(parent.getMeasuredWidth()/(16.0F));
        }
    }
}
