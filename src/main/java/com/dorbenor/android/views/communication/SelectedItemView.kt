/*
 * Shows selected share items in one horizontal row, each inflated from a layout with a title, a
 * logo and a close button. Space items use a fixed drawable as logo. Company items load their logo
 * and team logo with the auth token. Tapping close only reports the item id to the optional
 * listener. The row changes only when updateEntries or renderItems runs again.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.company.SelectedCompanyItem
import com.dorbenor.shared.clients.data.model.company.SelectedShareItem
import com.dorbenor.android.views.sharedspaces.SelectedSpaceItem

class SelectedItemView(context: Context, items: List<SelectedShareItem>, val authToken: String, val eventListener: EventListener?) : LinearLayout(context) {

    /**
     * Holds the last list given to renderItems; init renders the constructor's items, so it is set
     * once construction ends.
     */
    lateinit var entries: List<SelectedShareItem>
    /**
     * Loaded on the first space item, then reused; the !! throws if ResourceHelper returns null.
     */
    private val spaceLogo: Drawable by lazy { ResourceHelper.getDrawable(R.drawable.shared_space_logo)!! }
    init {
        orientation = HORIZONTAL
        renderItems(items)
    }

    fun updateEntries(entries: List<SelectedShareItem>) {
        this.entries = entries
        renderItems(entries)
    }

    fun renderItems(entries: List<SelectedShareItem>) {
        this.entries = entries
        val inflater =  LayoutInflater.from(context)
        // Clears the old rows so that each render replaces the row instead of appending to it.
        removeAllViews()
        for (item in entries) {
            val itemView =
                inflater.inflate(R.layout.layout_selected_share_item, this, false)
            val logoView = itemView.findViewById<LogoImageView>(R.id.logo)
            itemView.findViewById<TextView>(R.id.title).text = item.title
            // Items of neither type keep whatever logo the layout itself defines.
            if (item is SelectedSpaceItem) {
                logoView.loadCompany(spaceLogo)
            } else if (item is SelectedCompanyItem) {
                val params = LogoImageView.Params(
                    item.logo,
                    item.teamLogo,
                    authToken,
                )
                logoView.load(params)
            }
            itemView.findViewById<View>(R.id.iv_close).setOnClickListener {
                // Each listener captures its own item's id; with no listener the tap does nothing.
                eventListener?.onItemRemoveClick(item.id)
            }
            addView(itemView)
        }
    }

    /**
     * Returns an empty list if entries was never set.
     */
    fun getSelectedEntriesIds(): List<String> = if (::entries.isInitialized) entries.map {
        it.id
    } else listOf()

    interface EventListener {
        fun onItemRemoveClick(itemId: String)
    }
}
