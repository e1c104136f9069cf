/*
 * Turns drag gestures on a RecyclerView into calls on an EventListener. onDragStart fires when a
 * drag begins, moveItem fires each time the dragged holder passes over another, and onItemDropped
 * fires once the holder is released. The zero swipe flags switch swiping off, so only drags reach
 * the listener.
 */
package com.dorbenor.camera.views.adapters

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Lets pages be dragged in any direction after a long press; nothing is swiped away.
 */
class ReorderPagesSimpleCallback(private val eventListener: EventListener) : ItemTouchHelper.SimpleCallback(
    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0
) {

    /**
     * Implemented by the owner of the page list. This callback only reports gestures; moving the
     * data and notifying the adapter is left to moveItem.
     */
    interface EventListener {
        fun moveItem(from: Int, to: Int, target: RecyclerView.ViewHolder)
        fun onDragStart(viewHolder: RecyclerView.ViewHolder?)
        fun onItemDropped()
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Positions are read at the moment of the move. Returning true tells ItemTouchHelper the
        // move happened, so the next onMove measures from the target's place; the listener must
        // actually move the item for the two to stay in step.
        eventListener.moveItem(viewHolder.adapterPosition, target.adapterPosition, target)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Idle and swipe state changes are not reported, and since swiping is disabled only drag
        // starts get through.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            eventListener.onDragStart(viewHolder)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // clearView runs after the drop animation, so onItemDropped comes after the last moveItem
        // of the drag.
        eventListener.onItemDropped()
    }
}
