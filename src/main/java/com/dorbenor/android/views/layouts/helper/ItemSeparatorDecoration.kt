/*
 * Adds fixed gaps around RecyclerView items: every item gets spaceRight on the right and
 * spaceBottom below. Only the item at layout position 0 gets a leading gap, spaceLeft when
 * horizontal or spaceTop when vertical.
 */
package com.dorbenor.android.views.layouts.helper

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ItemSeparatorDecoration(
    private val spaceLeft: Int,
    private val spaceTop: Int,
    private val spaceRight: Int,
    private val spaceBottom: Int,
    private val orientation: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.right = spaceRight
        outRect.bottom = spaceBottom

        // For example, a vertical list with spaceTop 8 gives item 0 a top of 8 and a left of 0, so
        // spaceLeft goes unused.
        if (parent.getChildLayoutPosition(view) == 0 && orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.left = spaceLeft
        } else {
            outRect.left = 0
        }

        if (parent.getChildLayoutPosition(view) == 0 && orientation == LinearLayoutManager.VERTICAL) {
            outRect.top = spaceTop
        } else {
            outRect.top = 0
        }
    }
}
