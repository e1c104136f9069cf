/*
 * Binds ConversationStateInfo entries to rows with a logo, title, date and remove button, each
 * entry wrapping a cached conversation. A row shows the cached title first, then the summary's
 * title and last-modified date and the logo, which arrive from asynchronous calls posted to the
 * row's view. Clicks reach EventListener with the wrapper. The entries are a private copy that
 * notifyDataSetChanged(list) replaces.
 */
package com.dorbenor.android.views.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.LogoImageView
import com.dorbenor.shared.clients.data.model.conversation.ConversationStateInfo
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation

/**
 * The conversations and spaces a document is shared in. A row opens its conversation; its remove
 * button, shown where the user may remove the document, takes the document out of it.
 */
class DocConvListAdapter(
    conversationList: List<ConversationStateInfo>,
    private val eventListener: EventListener,
    private val authToken: String
) : RecyclerView.Adapter<DocConvListAdapter.ViewHolder>() {

    /**
     * Both callbacks get the wrapper, not the state info, so the permission flag is not passed on.
     */
    interface EventListener {
        fun onItemClick(conversation: ConversationWrapper)
        fun onRemoveClick(item: ConversationWrapper)
    }

    private val conversations = ArrayList(conversationList)

    fun notifyDataSetChanged(conversationList: List<ConversationStateInfo>) {
        conversations.clear()
        conversations.addAll(conversationList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = conversations.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_doc_conv_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = conversations[position]
        val wrapper = item.cachedConversationItem
        // Async results are matched to the holder by object identity. A new wrapper object for the
        // same conversation, as when notifyDataSetChanged(list) brings in fresh objects, counts as
        // different, and its stale results are dropped.
        holder.boundItem = wrapper
        holder.title.text = wrapper.conversationDTO.title
        // Cleared so a recycled row doesn't show the previous date. If the summary call fails, the
        // error is only logged and the date stays empty.
        holder.date.text = null
        wrapper.conversationHelper.getSummary().execute({ summary ->
            holder.itemView.post {
                if (holder.boundItem === wrapper) {
                    holder.title.text = summary.title
                    holder.date.text = summary.lastModified
                }
            }
        }, { it.log() })
        if (wrapper.conversationDTO.presentation == ConversationPresentation.CONVERSATION) {
            wrapper.conversationHelper.getLogo().execute({ logo ->
                logo?.let { holder.itemView.post { if (holder.boundItem === wrapper) holder.logo.load(LogoImageView.Params(it.mainLogo, null, authToken)) } }
            }, { it.log() })
        } else {
            // Entries not shown as a conversation get the fixed shared-space drawable; the !!
            // throws if it can't be loaded.
            holder.logo.loadCompany(ResourceHelper.getDrawable(R.drawable.shared_space_logo)!!)
        }
        // isVisible false makes the button GONE, so it takes no clicks even though a listener is
        // set below.
        holder.remove.isVisible = item.hasPermission
        // The listeners are reset on every bind so they capture this row's current wrapper and not
        // a recycled one.
        holder.remove.setOnClickListener { eventListener.onRemoveClick(wrapper) }
        holder.itemView.setOnClickListener { eventListener.onItemClick(wrapper) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logo: LogoImageView = view.findViewById(R.id.conv_icon)
        val title: TextView = view.findViewById(R.id.title)
        val date: TextView = view.findViewById(R.id.date)
        val remove: ImageView = view.findViewById(R.id.iv_remove)
        var boundItem: ConversationWrapper? = null
    }
}
