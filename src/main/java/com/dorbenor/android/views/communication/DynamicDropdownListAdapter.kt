/*
 * Backs a RecyclerView list of dropdown entries that can be searched, selected and extended with a
 * load-more row. When load-more is enabled, a footer wrapper is appended to the entry list, and
 * getItemViewType tells it apart by id as type 1 from ordinary entries of type 0. Callers replace
 * the data or change the selection through the public update methods, and each of these rebinds
 * the whole list. Taps are only reported to the listener; the selection changes only through
 * setSelected or unSelectAllExcept. In single-select mode rows hide their checkbox and use a
 * selected-state background in the branding color.
 */
package com.dorbenor.android.views.communication

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorbenor.android.core.extension.getHighlightedString
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.entities.pojo.ExternalDropdownEntryWrapper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.getPxForDp
import io.dorbenor.shared.domain.dtos.externalDropdownSource.ExternalDropdownSourceEntry

class DynamicDropdownListAdapter(
    private var entries: ArrayList<ExternalDropdownEntryWrapper>,
    private var showLoadMoreOption: Boolean,
    private val listener: DropdownItemSelectionListener,
    private val brandingColor: Int,
    private val isSingleSelect: Boolean
) : RecyclerView.Adapter<DynamicDropdownListAdapter.CustomViewHolder>() {
    /**
     * Search text passed to getHighlightedString for every title; it stays empty until a caller
     * supplies one.
     */
    private var highlightedText = ""
    /**
     * A single drawable instance shared by all single-select rows: the branding color at 10%
     * alpha, with 4 dp corners.
     */
    private val singleSelectBackground = GradientDrawable().apply {
        setColor(ColorUtil.getColorWithAlpha(brandingColor, 0.1f))
        cornerRadius = getPxForDp(4f)
    }

    init {
        // The footer is appended to the very list passed to the constructor, so the caller's list
        // gains the footer too.
        addOptionalFooter()
    }

    fun addOptionalFooter() {
        if (showLoadMoreOption) {
            entries.add(ExternalDropdownEntryWrapper.getFooterWrapper())
        }
    }
    fun notifyDataSetChanged(entries: ArrayList<ExternalDropdownEntryWrapper>, highlightedText: String, showLoadMoreOption: Boolean) {
        // Copying first means the footer append cannot change the caller's list, unlike the
        // constructor path.
        this.entries = ArrayList(entries)
        this.showLoadMoreOption = showLoadMoreOption
        this.highlightedText = highlightedText
        addOptionalFooter()
        notifyDataSetChanged()
    }

    /**
     * For when only the search text changes; the entries and the footer stay as they are.
     */
    fun notifyDataSetChanged(highlightedText: String) {
        this.highlightedText = highlightedText
        notifyDataSetChanged()
    }

    /**
     * Sets the flag on every entry whose id matches and leaves the others alone, which lets
     * several entries stay selected at once.
     */
    fun setSelected(id: String, isSelected: Boolean) {
        entries.forEach {
            if (it.entry.id == id) it.isSelected = isSelected
        }
        notifyDataSetChanged()
    }

    fun unSelectAllExcept(id: String) {
        // Selects only entries with this id and clears all others; an id with no match clears
        // every selection.
        entries.forEach { it.isSelected = it.entry.id == id }
        notifyDataSetChanged()
    }

    /**
     * The footer is recognised only by its id matching FOOTER_ENTRY_ID, so ordinary entry ids must
     * differ from it.
     */
    override fun getItemViewType(position: Int) = if (entries[position].entry.id == FOOTER_ENTRY_ID) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val context = parent.context
        return when(viewType) {
            0 -> {
                val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_dropdown_item, parent, false)
                CustomViewHolder(layoutView).apply {
                    // Single-select styling is applied once, at creation. Each row gets its own
                    // StateListDrawable, but all of them share singleSelectBackground.
                    if (isSingleSelect) {
                        itemView.background = buildStateListDrawable()
                        checkBox?.isVisible = false
                    }
                }
            }
            1 -> {
                val layoutView = LayoutInflater.from(context).inflate(R.layout.layout_load_more, parent, false)
                CustomViewHolder(layoutView)
            }
            else -> throw IllegalStateException("viewType not available")
        }
    }

    override fun getItemCount() = entries.size

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val entry = entries[position]
        when(getItemViewType(position)) {
            0 -> {
                holder.txtTitle.text = entry.entry.title?.getHighlightedString(highlightedText)
                // Setting isSelected on the row switches the StateListDrawable to the tinted
                // background in single-select mode.
                holder.itemView.isSelected = entry.isSelected
                // The check mark appears only for a selected entry in single-select mode.
                holder.checkMark?.isVisible = entry.isSelected && isSingleSelect
                if (entry.isSelected) {
                    // Selected rows tint the checkbox in the branding color using SRC_IN;
                    // unselected rows use the grey color with the default filter mode.
                    holder.checkBox?.setColorFilter(brandingColor, PorterDuff.Mode.SRC_IN)
                } else {
                    holder.checkBox?.setColorFilter(ResourceHelper.getColor(R.color.dark_alpha_99))
                }
                holder.itemView.setOnClickListener {
                    // Passes the raw entry to the listener; the adapter itself changes no
                    // selection here.
                    listener.onDropdownItemSelected(entry.entry)
                }
            }
            1 -> {
                holder.txtTitle.setTextColor(brandingColor)
                holder.itemView.setOnClickListener {
                    listener.onLoadMoreOptionsClicked()
                }
            }
        }
    }

    /**
     * The empty state set matches any state, so rows that are not selected get no background.
     */
    fun buildStateListDrawable() = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_selected), singleSelectBackground)
        addState(intArrayOf(), null)
    }

    companion object {
        private const val FOOTER_ENTRY_ID = "FOOTER_ENTRY_ID"
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view = view
        val txtTitle: TextView = view.findViewById(R.id.txt_title)
        val checkBox = view.findViewById<ImageView>(R.id.checkbox)
        val checkMark = view.findViewById<ImageView>(R.id.iv_check_mark)
    }

    interface DropdownItemSelectionListener {
        fun onDropdownItemSelected(entry: ExternalDropdownSourceEntry)
        fun onLoadMoreOptionsClicked()
    }
}
