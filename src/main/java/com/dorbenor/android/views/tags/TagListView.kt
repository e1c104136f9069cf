/*
 * Lays out tags as chips in a flexbox without a RecyclerView, inflating a fresh child view per tag
 * on every refresh. refreshTags replaces the list, appends an optional extra tag at the end and
 * rebuilds, while refreshViews rebuilds from whatever tags holds. Subclasses can change the
 * layout, the item source, the count and the decoration through the open methods, which the
 * rebuild consults for every child.
 */
package com.dorbenor.android.views.tags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.utils.TagUtils
import com.dorbenor.android.utils.getIntPxForDp
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.views.layouts.helper.EventfulAdapter
import com.dorbenor.shared.clients.data.model.document.Tag
import com.google.android.flexbox.FlexboxLayout

open class TagListView(context: Context, attrs: AttributeSet) : FlexboxLayout(context, attrs) {

    /**
     * Public and mutable; changing it directly shows nothing until refreshViews runs.
     */
    var tags = arrayListOf<Tag>()

    /**
     * Example: tags [A, B] with dummyTag D gives three chips, and tapping D reports position 2.
     */
    fun refreshTags(tags: List<Tag>, dummyTag: Tag? = null, listener: EventfulAdapter.OnItemClickListener? = null) {
        this.tags.clear()
        this.tags.addAll(tags)
        dummyTag?.let { dummy ->
            this.tags.add(dummy)
        }
        refreshViews(listener)
    }

    fun refreshViews(listener: EventfulAdapter.OnItemClickListener?) {
        // All children are dropped before rebuilding, so views are never reused and the positions
        // captured by holders always match the current list.
        removeAllViews()
        (0 until getItemCount()).forEach {
            addView(getTagView(this, it, listener))
        }
    }

    fun getTagView(parent: ViewGroup, position: Int, listener: EventfulAdapter.OnItemClickListener?): View {
        // Passing parent with attach false gives the view layout params from this flexbox; addView
        // attaches it afterwards.
        val view = LayoutInflater.from(parent.context).inflate(getLayoutRes(), parent, false)
        val holder = TagViewHolder(view, listener, position)
        decorateItem(holder, getItem(position))
        return holder.itemView
    }

    open fun decorateItem(holder: TagViewHolder, tag: Tag) {
        val color = TagUtils.getColor(tag)
        setColorFilter(holder.containerView, holder.indicatorView, color)

        holder.txtTitle.text = tag.name ?: ResourceHelper.get(R.string.not_available)
    }

    open fun getItem(index: Int): Tag {
        return tags[index]
    }

    open fun getItemCount(): Int {
        return tags.size
    }

    fun setColorFilter(containerView: View, indicatorView: ImageView, color: Int) {
        // mutate keeps each chip's stroke and fill from changing other chips; stroke is 2dp in
        // pixels, fill is the color passed through getColorWithAlpha with 0.08.
        val shape = ContextCompat.getDrawable(context, R.drawable.rounded_rect_thick)?.mutate() as GradientDrawable
        shape.setStroke(getIntPxForDp(2f), color)
        shape.setColor(ColorUtil.getColorWithAlpha(color, 0.08f))
        containerView.background = shape

        indicatorView.applyTint(color)
    }

    @LayoutRes
    open fun getLayoutRes(): Int {
        return R.layout.tag_item
    }

    /**
     * A plain holder rather than a RecyclerView one, used only while the chip is built. Position
     * is fixed when it is created, and with a null listener the chip gets no click handler.
     */
    inner class TagViewHolder(view: View,
                              listener: EventfulAdapter.OnItemClickListener?,
                              position: Int) {
        val txtTitle: TextView = view.findViewById(R.id.tv_title)
        val containerView = view.findViewById<ViewGroup>(R.id.chip_container)
        val indicatorView = view.findViewById<ImageView>(R.id.indicator)

        val itemView: View = view

        init {
            listener?.let { nonNullListener ->
                itemView.setOnClickListener {
                    nonNullListener.onItemClick(position)
                }
            }
        }
    }
}
