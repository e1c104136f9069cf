/*
 * Shows conversation and space entries for a filter and marks at most one of them as selected,
 * matched by conversation id. The entries are a private copy that notifyDataSetChanged(list)
 * replaces. A click stores the clicked entry's id and rebinds, clearSelection drops it, and
 * getSelectedItem looks the id up in the current entries. Binding shows the cached title at once,
 * then swaps in the title and logo from asynchronous calls. Those results are posted to the row's
 * view and dropped if the holder has since been rebound to another id.
 */
package com.dorbenor.android.views.communication

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.android.views.layouts.helper.CustomAdapter
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation

/**
 * The conversations and spaces to filter documents by, one of them selectable. The selection is
 * kept by conversation id.
 */
class ConversationFilterAdapter(
    private val authToken: String,
    conversations: List<ConversationWrapper>,
    private var selected: String?,
    listener: CustomAdapter.OnItemClickListener
) : CustomAdapter<ConversationFilterAdapter.CustomViewHolder>(listener) {

    /**
     * Copied, so later changes to the caller's list only show after notifyDataSetChanged(list).
     */
    private val conversations = ArrayList(conversations)

    fun notifyDataSetChanged(list: List<ConversationWrapper>) {
        conversations.clear()
        conversations.addAll(list)
        notifyDataSetChanged()
    }

    fun clearSelection() {
        selected = null
        notifyDataSetChanged()
    }

    /**
     * Null when nothing is selected or the selected conversation is no longer listed.
     */
    fun getSelectedItem(): ConversationWrapper? = conversations.firstOrNull { it.conversation.fId == selected }

    override fun getCount(): Int = conversations.size

    /**
     * The selection is stored before the listener runs, so the listener sees the new item.
     */
    override fun onItemClick(position: Int) {
        // A position outside the list changes no selection but is still passed on to the listener.
        conversations.getOrNull(position)?.let {
            selected = it.conversation.fId
            notifyDataSetChanged()
        }
        super.onItemClick(position)
    }

    override fun uponCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder =
        CustomViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.conv_filter_item, parent, false))

    /**
     * Header and footer rows are a bare frame with no logo or title view, which is why the
     * holder's fields are nullable.
     */
    override fun uponCreateHeaderFooterViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val itemView = FrameLayout(parent.context)
        itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return CustomViewHolder(itemView)
    }

    override fun uponBindViewHolder(holder: CustomViewHolder, position: Int) {
        val wrapper = conversations[position]
        val boundId = wrapper.conversation.fId
        // Stamps the holder with the id it now shows. Example: a holder bound to "a" and then
        // rebound to "b" drops a late summary for "a", because boundId is now "b".
        holder.boundId = boundId
        holder.title?.text = wrapper.conversationDTO.title
        wrapper.conversationHelper.getSummary().execute({ summary ->
            holder.itemView.post { if (holder.boundId == boundId) holder.title?.text = summary.title }
        }, { it.log() })
        if (wrapper.conversationDTO.presentation == ConversationPresentation.CONVERSATION) {
            wrapper.conversationHelper.getLogo().execute({ logo ->
                logo?.let { holder.itemView.post { if (holder.boundId == boundId) holder.logo?.load(LogoImageView.Params(it.mainLogo, null, authToken)) } }
            }, { it.log() })
        } else {
            // Entries not shown as a conversation get the fixed shared-space drawable; the !!
            // throws if that drawable can't be loaded.
            holder.logo?.loadCompany(ResourceHelper.getDrawable(R.drawable.shared_space_logo)!!)
        }
        // Set on every bind so that a recycled row does not keep the selected look of its previous
        // entry.
        holder.itemView.isSelected = wrapper.conversation.fId == selected
    }

    class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: LogoImageView? = view.findViewById(R.id.conv_icon)
        val title: TextView? = view.findViewById(R.id.title)
        var boundId: String? = null
    }
}
