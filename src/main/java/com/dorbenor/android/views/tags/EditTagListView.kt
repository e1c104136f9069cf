/*
 * Shows a list of tags that can be edited, adding an extra "create tag" row when a search query
 * matches no existing tag, and routes row clicks to an EventListener. Each refreshTags stores the
 * listener and hands the tags, plus the optional extra row, to the parent TagListView, which calls
 * decorateItem for each row.
 */
package com.dorbenor.android.views.tags

import android.content.Context
import android.util.AttributeSet

import com.dorbenor.android.core.extension.StringUtils
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.document.Tag

import io.dorbenor.shared.domain.common.MyObjectId

open class EditTagListView constructor(
    context: Context, attrs: AttributeSet
) : TagListView(context, attrs) {
    interface EventListener {
        fun onRemoveClick(tag: Tag)
        fun onAddClick(tag: Tag)
        fun onTagClick(tag: Tag)
    }

    var listener: EventListener? = null
    var allowRemove: Boolean = false
    /**
     * A single placeholder tag is reused for the create row; its id is generated once, and its
     * name is overwritten on each query refresh.
     */
    private val tagToAdd by lazy {
        Tag().apply {
            fId = MyObjectId.get().toString()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.layout_document_tag_item
    }

    override fun decorateItem(
        holder: TagViewHolder,
        tag: Tag
    ) {
        super.decorateItem(
            holder, tag
        )
        // The placeholder row shows the query inside the create_tag text, loses any end icon and
        // calls onAddClick; other rows call onRemoveClick when allowRemove is set, otherwise
        // onTagClick.
        if (tag == tagToAdd) {
            holder.txtTitle.text =
                StringUtils.fromHTML(ResourceHelper.getFormatted(R.string.create_tag, holder.txtTitle.text))
            holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, 0, 0
            )
            holder.indicatorView.setImageResource(R.drawable.icon_plus_circle_filled)
            holder.itemView.setOnClickListener {listener?.onAddClick(tag)}
        } else {
            if (allowRemove) {
                holder.txtTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.icon_x_circle, 0
                )
                holder.itemView.setOnClickListener { listener?.onRemoveClick(tag) }
            } else {
                holder.itemView.setOnClickListener { listener?.onTagClick(tag) }
            }
        }
    }

    fun refreshTags(tags: List<Tag>, listener: EventListener?) {
        this.listener = listener
        super.refreshTags(tags, null, null)
    }

    fun refreshTags(
        tags: List<Tag>, query: String, listener: EventListener?
    ) {
        this.listener = listener
        // The match ignores case: for query "Work" and an existing tag "work", no create row is
        // offered.
        val isAlreadyExists = tags.any { it.name.equals(query, true) }
        if (!isAlreadyExists) {
            tagToAdd.name = query
            super.refreshTags(tags, tagToAdd, null)
        } else {
            super.refreshTags(tags, null, null)
        }
    }


}
