/*
 * Shows tags as selectable filter rows and tracks the selection by tag fId, so the selection
 * survives when the shown list is replaced. Rows come from tags, but getSelected resolves ids
 * against the separate allTags list, which only updateAllTags fills; until it is called,
 * getSelected returns an empty list. Every change to the list or the selection ends in a notify
 * call, so bound rows repaint their selected state.
 */
package com.dorbenor.android.views.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.extensions.getFIds

class TagFilterAdapter(
    tags: List<Tag>,
    selectedIds: List<String>?,
    private var listener: EventfulAdapter.OnItemClickListener
) : EventfulAdapter<TagFilterAdapter.CustomViewHolder>(listener) {

    /**
     * Lookup source for getSelected, kept apart from tags so that selected tags are found even
     * when they are not among the rows shown.
     */
    private val allTags = arrayListOf<Tag>()

    private val tags = ArrayList(tags)

    /**
     * A null selectedIds argument starts with nothing selected.
     */
    private val selectedTagIds = arrayListOf<String>().apply {
        selectedIds?.let { addAll(it) }
    }

    /**
     * With selected null the current selection ids are kept and the list is only redrawn;
     * otherwise setSelected replaces them and does the redraw itself.
     */
    fun notifyDataSetChanged(tags: List<Tag>, selected: List<Tag>?) {
        this.tags.clear()
        this.tags.addAll(tags)

        selected?.let {
            setSelected(it)
        } ?: run {
            notifyDataSetChanged()
        }
    }

    fun updateAllTags(tags: List<Tag>) {
        allTags.clear()
        allTags.addAll(tags)
    }

    /**
     * index is a position in the shown tags. removeAll drops every copy of the id, so one toggle
     * clears an id that setSelected added twice.
     */
    fun toggleSelection(index: Int) {
        val tag = tags[index]
        if (selectedTagIds.contains(tag.fId)) {
            selectedTagIds.removeAll { it == tag.fId }
        } else {
            selectedTagIds.add(tag.fId)
        }
        notifyItemChanged(index)
    }

    fun clearSelection() {
        selectedTagIds.clear()
        notifyDataSetChanged()
    }

    fun setSelected(list: List<Tag>) {
        selectedTagIds.clear()
        selectedTagIds.addAll(list.getFIds())

        notifyDataSetChanged()
    }

    /**
     * Result order follows allTags, not selection order; ids with no matching tag in allTags are
     * left out.
     */
    fun getSelected(): List<Tag> {
        return allTags.filter { selectedTagIds.contains(it.fId) }
    }

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder =
        CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.tag_filter_item, parent, false)
        )

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val tag = tags[position]
        holder.txtTitle.text = tag.name ?: ResourceHelper.get(R.string.not_available)

        val color = TagUtils.getColor(tag)

        holder.indicator.applyTint(color)
        holder.tagNameLayout.setTagNameBackground(color)

        // Derived from the ids on every bind, so a recycled row view never keeps the selected
        // state of the tag it showed before.
        holder.itemView.isSelected = selectedTagIds.contains(tag.fId)
    }

    override fun getItemCount(): Int = tags.size

    fun View.setTagNameBackground(color: Int) {
        // mutate gives this row its own drawable state, so the stroke and fill set here do not
        // change other views loaded from the same resource; the resource must be a
        // GradientDrawable for the cast. Stroke is 2dp in pixels, and the fill is the tag color
        // passed through getColorWithAlpha with 0.08.
        val shape = ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable
        shape.setStroke(getIntPxForDp(2f), color)
        shape.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        background = shape
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle: TextView = view.findViewById(R.id.text_title)
        val tagNameLayout = view.findViewById<RelativeLayout>(R.id.tag_name_layout)
        val indicator = view.findViewById<ImageView>(R.id.indicator)
    }
}
