/*
 * Turns swipes on preview items into SwipeListener calls that carry the holder, the direction and
 * its adapter position. Drags are never accepted, because onMove returns false. A swipe counts
 * only after the item has moved three quarters of its size in the swipe direction.
 */
package views.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class PagePreviewTouchHelperCallback(
    dragDirs: Int,
    swipeDirs: Int,
    val listener: SwipeListener
) : ItemTouchHelper.SimpleCallback(
    dragDirs, swipeDirs
) {
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        listener.onSwiped(viewHolder, direction, viewHolder.adapterPosition)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float = 0.75f

    interface SwipeListener {

        fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int, position: Int)
    }
}
