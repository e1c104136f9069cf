package com.dorbenor.android.views.communication

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.afollestad.sectionedrecyclerview.SectionedViewHolder
import com.daimajia.swipe.SwipeLayout
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.clearTint
import com.dorbenor.android.utils.extensions.render
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.ui.LogoDescriptor

/**
 * The conversation and shared space lists: one header per section key (in the map's order), then
 * the section's conversations. Swiping a row shows mark as read/unread and, where allowed, delete.
 */
class CommunicationListAdapter(
    val authToken: String,
    conversations: Map<String, List<ConversationWrapper>>?,
    private val eventListener: EventListener?
) : SectionedRecyclerViewAdapter<CommunicationListAdapter.ViewHolder>() {

    interface EventListener {
        fun onItemClick(conversationWrapper: ConversationWrapper)
        fun onDeleteClick(conversationWrapper: ConversationWrapper)
        fun onMarkAsReadClick(conversationWrapper: ConversationWrapper)
        fun onMarkAsUnreadClick(conversationWrapper: ConversationWrapper)
    }

    private val sections: LinkedHashMap<String, List<ConversationWrapper>> = LinkedHashMap()
    private val typefaceNormal: Typeface = ResourceHelper.getFont(R.font.font_normal)

    init {
        conversations?.let { sections.putAll(it) }
        shouldShowHeadersForEmptySections(false)
    }

    /**
     * Replaces all sections and redraws every row; null clears the list.
     */
    fun notifyDataSetChanged(conversations: Map<String, List<ConversationWrapper>>?) {
        sections.clear()
        conversations?.let { sections.putAll(it) }
        notifyDataSetChanged()
    }

    fun isEmpty(): Boolean = sections.values.all { it.isEmpty() }

    private fun getSectionKey(section: Int): String = sections.keys.elementAt(section)

    operator fun get(section: Int, relativePosition: Int): ConversationWrapper =
        sections[getSectionKey(section)]!![relativePosition]

    /**
     * Null for a header or a position that is no longer bound (-1).
     */
    operator fun get(position: Int): ConversationWrapper? {
        if (position < 0 || isHeader(position) || isFooter(position)) return null
        val coord = getRelativePosition(position)
        return get(coord.section(), coord.relativePos())
    }

    override fun getSectionCount(): Int = sections.size

    override fun getItemCount(section: Int): Int = sections[getSectionKey(section)]!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = when (viewType) {
            VIEW_TYPE_HEADER -> R.layout.layout_space_list_section
            else -> R.layout.layout_conversation_item
        }
        return ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindHeaderViewHolder(holder: ViewHolder, section: Int, expanded: Boolean) {
        val title = getSectionKey(section)
        holder.txtSectionTitle?.text = title
        holder.txtSectionTitle?.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onBindFooterViewHolder(holder: ViewHolder, section: Int) {
    }

    override fun onBindViewHolder(holder: ViewHolder, section: Int, relativePosition: Int, absolutePosition: Int) {
        val conversationWrapper = get(section, relativePosition)
        holder.boundItem = conversationWrapper
        val conversationDTO = conversationWrapper.conversationDTO
        val conversationHelper = conversationWrapper.conversationHelper
        val isRead = conversationDTO.state?.read == true

        if (conversationHelper.isExpired()) {
            holder.txtTitle!!.text = ResourceHelper.get(R.string.invitation_has_expired)
            holder.txtDate!!.visibility = View.GONE
            if (conversationDTO.expirationInformation?.expirationText.isNullOrEmpty().not()) {
                holder.txtSummary!!.visibility = View.VISIBLE
                holder.txtSummary.text = ResourceHelper.get(R.string.expiration_info_click_for_more)
            } else {
                holder.txtSummary!!.visibility = View.GONE
            }
        } else {
            holder.txtSummary!!.visibility = View.VISIBLE
            holder.txtDate!!.visibility = View.VISIBLE
            conversationHelper.getSummary().execute({ summary ->
                if (holder.boundItem !== conversationWrapper) return@execute
                holder.txtTitle!!.text = summary.title
                holder.txtSummary.text = summary.messageSummary
                holder.txtDate.text = summary.lastModified
            }) { error ->
                error.log()
            }
        }

        val style = if (isRead) Typeface.NORMAL else Typeface.BOLD
        holder.txtTitle!!.setTypeface(typefaceNormal, style)
        holder.txtSummary.setTypeface(typefaceNormal, style)

        holder.imgCompanyIcon?.let { icon ->
            icon.alpha = 1.0f
            when (conversationDTO.presentation) {
                ConversationPresentation.DORBENOR_SPACE -> {
                    holder.txtCompanyInitials?.visibility = View.GONE
                    icon.scaleType = ImageView.ScaleType.FIT_CENTER
                    icon.setImageResource(R.drawable.ic_folder_shared_filled)
                    icon.alpha = 0.38f
                    icon.setBackgroundColor(Color.TRANSPARENT)
                }
                else -> conversationHelper.getLogo().execute({ configuration ->
                    if (configuration == null || holder.boundItem !== conversationWrapper) return@execute
                    icon.clearTint()
                    LogoDescriptor(
                        configuration.mainLogo.companyId,
                        configuration.mainLogo.initials
                    ).render(icon, holder.txtCompanyInitials!!, authToken)
                }) { error ->
                    error.log()
                }
            }
            icon.visibility = View.VISIBLE
        }

        holder.swipeLayout?.close(false)
        holder.txtMarkRead?.text = ResourceHelper.get(if (isRead) R.string.unread else R.string.read)
        holder.imgDelete?.visibility = if (conversationWrapper.isDeleteAllowed) View.VISIBLE else View.GONE
    }

    inner class ViewHolder(view: View) : SectionedViewHolder(view) {
        val txtSectionTitle: TextView? = view.findViewById(R.id.section_title_txt)
        var boundItem: ConversationWrapper? = null
        val txtTitle: TextView? = view.findViewById(R.id.text_title)
        val txtSummary: TextView? = view.findViewById(R.id.text_summary)
        val txtDate: TextView? = view.findViewById(R.id.text_date)
        val imgCompanyIcon: ImageView? = view.findViewById(R.id.company_icon)
        val txtCompanyInitials: TextView? = view.findViewById(R.id.company_initials_txt)
        val swipeLayout: SwipeLayout? = view.findViewById(R.id.swipe_layout)
        val txtMarkRead: TextView? = view.findViewById(R.id.txt_mark_read)
        val imgDelete: ImageView? = view.findViewById(R.id.iv_delete)
        private val itemContainer: View? = view.findViewById(R.id.item_container)

        init {
            itemContainer?.setOnClickListener {
                swipeLayout?.close()
                val entry = get(adapterPosition) ?: return@setOnClickListener
                eventListener?.onItemClick(entry)
            }
            txtMarkRead?.setOnClickListener {
                swipeLayout?.close()
                val entry = get(adapterPosition) ?: return@setOnClickListener
                if (entry.conversationDTO.state?.read == true) {
                    eventListener?.onMarkAsUnreadClick(entry)
                } else {
                    eventListener?.onMarkAsReadClick(entry)
                }
            }
            imgDelete?.setOnClickListener {
                swipeLayout?.close()
                val entry = get(adapterPosition) ?: return@setOnClickListener
                eventListener?.onDeleteClick(entry)
            }
        }
    }
}
