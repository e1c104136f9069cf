/*
 * Binds tags to swipeable rows that show name, count and tag color, and reports edit, delete and
 * plain clicks to a TagEventListener. The swipe library's item manager binds each row so that open
 * and closed swipe states follow positions through view recycling. updateDataSet replaces the data
 * without notifying, while notifyDataSetChanged(tags) replaces and notifies; a null list leaves
 * the adapter empty. Each click handler first closes the swipe panel, then resolves the row's
 * current position to a tag, and does nothing for rows without a position.
 */
package com.dorbenor.android.views.tags

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.arrayListOf
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.shared.clients.data.model.document.Tag

class TagListAdapter(allTheTags: List<Tag>?, val eventListener: TagEventListener) :
    RecyclerSwipeAdapter<TagListAdapter.CustomViewHolder>() {

    private val allTags = arrayListOf(allTheTags)

    override fun getItemCount(): Int = allTags.size

    /**
     * The library finds the swipe container in every row by this id.
     */
    override fun getSwipeLayoutResourceId(position: Int): Int = R.id.swipe_layout

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        // Lets the library record this row's position and restore whether its swipe panel is open
        // when the view is reused for another tag.
        mItemManger.bindView(holder.itemView, position)
        val item = getItem(position)
        holder.txtTitle.text = item.name
        // Count is shown as plain text inside a background filled with the full tag color.
        holder.txtNumber.text = item.count.toString()

        val color = TagUtils.getColor(item)

        holder.indicator.applyTint(color)

        holder.tagNameLayout.setTagNameBackground(color)
        holder.docCountLayout.setTagCountBackground(color)
    }

    /**
     * Same outline as the filter rows: mutate keeps this change from spreading to other views
     * using the drawable, with a 2dp stroke and a fill from getColorWithAlpha with 0.08.
     */
    fun View.setTagNameBackground(color: Int) {
        val shape = ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable
        shape.setStroke(getIntPxForDp(2f), color)
        shape.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        background = shape
    }

    /**
     * Solid fill in the unmodified tag color; mutate keeps it from changing other views that use
     * tag_bg_rounded.
     */
    fun View.setTagCountBackground(color: Int) {
        val shape = ContextCompat.getDrawable(context, R.drawable.tag_bg_rounded)?.mutate() as GradientDrawable
        shape.setColor(color)
        background = shape
    }

    /**
     * Does not notify the RecyclerView, so callers must notify themselves or use
     * notifyDataSetChanged(tags).
     */
    fun updateDataSet(tags: List<Tag>?) {
        allTags.clear()
        tags?.run {
            allTags.addAll(this)
        }
    }

    fun notifyDataSetChanged(tags: List<Tag>?) {
        updateDataSet(tags)
        notifyDataSetChanged()
    }

    /**
     * Positions outside 0 until itemCount throw IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Tag {
        return allTags[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        return CustomViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_tag_item, parent, false)
        )
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val txtTitle = view.findViewById<TextView>(R.id.text_title)
        val txtNumber = view.findViewById<TextView>(R.id.text_number)
        val tagNameLayout = view.findViewById<RelativeLayout>(R.id.tag_name_layout)
        val docCountLayout = view.findViewById<RelativeLayout>(R.id.doc_count_layout)
        val indicator = view.findViewById<ImageView>(R.id.indicator)

        // Swipe actions
        private val swipeLayout = view.findViewById<SwipeLayout>(R.id.swipe_layout)
        private val deleteTagContainer = view.findViewById<ViewGroup>(R.id.delete_item_container)
        private val editTagContainer = view.findViewById<ViewGroup>(R.id.edit_tag_container)
        private val editTagImg = view.findViewById<ImageView>(R.id.edit_tag)
        private val deleteTagImg = view.findViewById<ImageView>(R.id.delete_tag)
        private val deleteTagText = view.findViewById<TextView>(R.id.delete_tag_text)
        private val editTagText = view.findViewById<TextView>(R.id.edit_tag_text)

        private val itemContainer = view.findViewById<ConstraintLayout>(R.id.item_container)

        init {
            editTagContainer.setOnClickListener {
                swipeLayout.close()
                // adapterPosition is NO_POSITION while the holder has no current position in the
                // adapter, such as during removal, so getItem is not called then.
                if (adapterPosition != RecyclerView.NO_POSITION) eventListener.editTag(getItem(adapterPosition))
            }

            deleteTagContainer.setOnClickListener {
                swipeLayout.close()
                if (adapterPosition != RecyclerView.NO_POSITION) eventListener.deleteTag(getItem(adapterPosition))
            }

            itemContainer.setOnClickListener {
                swipeLayout.close()
                if (adapterPosition != RecyclerView.NO_POSITION) eventListener.clickedTag(getItem(adapterPosition))
            }

            // A long press opens the swipe panel without a drag; returning true consumes the
            // event, so the click listener does not also fire.
            itemContainer.setOnLongClickListener {
                swipeLayout.open()
                true
            }
        }
    }

    /**
     * Each callback receives the tag at the row's current position, after the swipe panel has been
     * told to close.
     */
    interface TagEventListener {
        fun editTag(tag: Tag)
        fun deleteTag(tag: Tag)
        fun clickedTag(tag: Tag)
    }
}
