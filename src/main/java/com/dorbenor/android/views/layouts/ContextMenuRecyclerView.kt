/*
 * Builds context menu info from the adapter position and item id of a long-pressed child.
 * showContextMenuForChild stores that info before it hands off to the framework, so
 * getContextMenuInfo returns it when the menu is built.
 */
package com.dorbenor.android.views.layouts

import android.content.Context
import android.view.ContextMenu
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ContextMenuRecyclerView protected constructor(context: Context) : RecyclerView(context) {
    @JvmField
    var contextMenuInfo: RecyclerViewContextMenuInfo? = null

    override fun getContextMenuInfo(): ContextMenu.ContextMenuInfo? {
        return contextMenuInfo
    }

    override fun showContextMenuForChild(originalView: View): Boolean {
        if (adapter == null) {
            return false
        } else {
            val longPressPosition = getChildAdapterPosition(originalView)
            // getChildAdapterPosition gives -1 (NO_POSITION) for a view with no bound position,
            // and then no menu is shown.
            if (longPressPosition >= 0) {
                // Without stable ids, the default adapter returns NO_ID here.
                val longPressId = adapter!!.getItemId(longPressPosition)
                contextMenuInfo = RecyclerViewContextMenuInfo(longPressPosition, longPressId)
                return super.showContextMenuForChild(originalView)
            } else {
                return false
            }
        }
    }

    class RecyclerViewContextMenuInfo(@JvmField val position: Int, @JvmField val id: Long) : ContextMenu.ContextMenuInfo
}
