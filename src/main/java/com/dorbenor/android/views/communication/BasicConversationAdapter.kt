/*
 * Shows a conversation as a sectioned RecyclerView list, where each section is a SectionHolder of
 * messages kept in a LinkedHashMap whose key order sets the section order. Callers pass the
 * section map at construction or through the notifyDataSetChanged overload, and every position
 * lookup goes through the map's key order. Item view types are MessageType ordinals, and headers
 * use negative types, so onCreateViewHolder can choose the right view from the type number alone.
 * Clicks from the message views reach this adapter through the listener interfaces it implements,
 * and it forwards them to the optional EventListener.
 */
package com.dorbenor.android.views.communication

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter
import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.ColorUtil
import com.dorbenor.android.views.communication.BaseMessageView.MessageViewHolder
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import com.dorbenor.shared.clients.extensions.automationId
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.DocumentMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.StatusMessageDTO
import io.dorbenor.shared.domain.dtos.communication.participants.Participant
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

open class BasicConversationAdapter(val userCompanyId: String,
                               company: Company?,
                               var conversationDTO: ConversationDTO,
                               var conversationHelper: ExtendedConversationHelper,
                               val authToken: String,
                               val i18NHelper: I18NHelper,
                               sectionedChat: HashMap<String, SectionHolder>?) : SectionedRecyclerViewAdapter<BaseMessageView.MessageViewHolder>(),
        DocumentMessageView.EventListener,
        InlineActionResultMessageView.EventListener,
        ChatMessageView.EventListener,
        LinkableMessageView.LinkClickEventListener,
        InlineTaskMessageView.EventListener
{

    //branding company; setting it also updates the default background color
    var company = company
        set(value) {
            // Only assignments after construction run this setter; the constructor value is stored
            // directly, so init calls setDefaultBackgroundColor itself.
            field = value
            setDefaultBackgroundColor(value)
        }

    // Receives the events that the message views send to this adapter; if no listener is set,
    // those events are dropped.
    interface EventListener {
        fun onDocumentClick(documentId: String)
        fun onActionResultMessageViewClick(requestActionMessageDTO: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO)
        fun onLinkClick(url: String)
        fun onExternalImageClick(url:String)
        fun onLinkPreviewClick(linkPreview: LinkPreview)
        fun onLinkPreviewAvailable(view: View, messageId: String)
        fun onInlineOptionSelected(identifier: String, option: String)
    }

    enum class SectionKind { Normal, Obsolete, Unread }
    // The adapter copies only references into its map, so toggling isCollapsed changes the same
    // object the caller passed in; isCollapsed is only read for Obsolete sections.
    class SectionHolder (val key: String, val tag: String, val title:String, val messages: MutableList<MessageDTO>, val kind: SectionKind, var isCollapsed: Boolean)

    var listener: EventListener? = null
    // Both the branding colour and the colorPrimary fallback are drawn at 12% opacity.
    private val backgroundColorAlpha = 0.12f

    //Use a LinkedHashMap to preserve order of sections
    private val sections = LinkedHashMap<String, SectionHolder>()

    // Computed first as the colorPrimary fallback, then recomputed by init, which runs after this
    // initializer because it is declared later.
    private var defaultBackgroundColor: Int = ColorUtil.getColorWithAlpha(ResourceHelper.getColor(R.color.colorPrimary), backgroundColorAlpha)

    init {
        // putAll adds entries in the iteration order of the given HashMap, so sections follow
        // insertion order only if the caller passed a LinkedHashMap.
        sectionedChat?.let { sections.putAll(it) }
        //show section headers even when a section contains no messages
        shouldShowHeadersForEmptySections(true)
        //default background color = color primary with alpha (can be overriden by usage of custom branding)
        setDefaultBackgroundColor(this.company)
    }

    fun setDefaultBackgroundColor(company: Company?) {
        // Uses the company's interactionColorCode when the company and code are both non-null, and
        // otherwise falls back to colorPrimary; either way backgroundColorAlpha is applied.
        defaultBackgroundColor = company?.interactionColorCode?.let { colorAsString ->
            ColorUtil.getColorWithAlpha(
                    ColorUtil.parseColor(colorAsString, false),
                    backgroundColorAlpha
            )
        } ?: ColorUtil.getColorWithAlpha(ResourceHelper.getColor(R.color.colorPrimary), backgroundColorAlpha)
    }

    // Replaces the conversation, the helper and all sections, then redraws the whole list; a null
    // sectionedChat leaves the list with no sections.
    fun notifyDataSetChanged(conversation: ConversationDTO, conversationHelper: ExtendedConversationHelper, sectionedChat: HashMap<String, SectionHolder>?) {
        conversationDTO = conversation
        this.conversationHelper = conversationHelper
        sections.clear()
        sectionedChat?.let { sections.putAll(it) }
        notifyDataSetChanged()
    }

    // Negative values cannot collide with MessageType ordinals, which start at 0, so the header
    // and item view types share one number space.
    val SECTION_TYPE_UNREAD = -50
    val SECTION_TYPE_OBSOLETE = -51

    fun getSectionKey(section: Int): String {
        // elementAt walks the key set from the start on each call, so it throws for an index
        // outside 0 until getSectionCount().
        return sections.keys.elementAt(section)
    }

    fun getMessage(section: Int, relativePosition: Int): MessageDTO {
        val sectionKey = getSectionKey(section)
        // The key comes from the map's own key set, so this lookup finds an entry.
        val sectionHolder = sections[sectionKey]!!
        return sectionHolder.messages[relativePosition]
    }

    fun isSenderDisplayApplicable(messageDTO: MessageDTO): Boolean {
        // The sender is not grouped across status messages, so the message after a status message
        // shows its sender again.
        return messageDTO !is StatusMessageDTO
    }

    fun isSameAutomationId(messageDTO: MessageDTO, previousMessageDTO: MessageDTO): Boolean {
        // When neither message is a DocumentMessageDTO, both sides are null and this returns true,
        // so only the sender id decides grouping.
        return (messageDTO as? DocumentMessageDTO)?.automationId == (previousMessageDTO as? DocumentMessageDTO)?.automationId
    }

    override fun getSectionCount(): Int {
        return sections.count()
    }

    override fun getHeaderViewType(section: Int): Int {
        // Normal sections take the base adapter's header type; onCreateViewHolder inflates the
        // date layout only for -2.
        val type = when (sections[getSectionKey(section)]!!.kind) {
            SectionKind.Unread -> SECTION_TYPE_UNREAD
            SectionKind.Obsolete -> SECTION_TYPE_OBSOLETE
            else -> super.getHeaderViewType(section)
        }
        return type
    }

    override fun getItemCount(section: Int): Int {
        val sectionHolder = sections[getSectionKey(section)]!!
        // If section is collapsed, hide messages
        if (sectionHolder.kind == SectionKind.Obsolete && sectionHolder.isCollapsed) {
            return 0
        }
        return sectionHolder.messages.size
    }

    override fun onBindViewHolder(holder: MessageViewHolder?, section: Int, relativePosition: Int, absolutePosition: Int) {
        val baseMessageDTO = getMessage(section, relativePosition)

        // Views that are not BaseMessageView, such as UnhandledMessageView, only get a type label
        // in their timestamp field.
        if (holder!!.itemView is BaseMessageView) {

            holder.bind(userCompanyId, company, conversationDTO, conversationHelper, baseMessageDTO, authToken, i18NHelper, defaultBackgroundColor)

            val previousItemMessage = if (relativePosition > 0) getMessage(section, relativePosition - 1) else null
            // Sender info shows for the first message in a section and whenever the sender or
            // automation id changes. For example, messages from sender 1, sender 1, then sender 2
            // show, hide, then show sender info.
            if (previousItemMessage == null || !isSenderDisplayApplicable(previousItemMessage)
                    || baseMessageDTO.senderId != previousItemMessage.senderId || !isSameAutomationId(baseMessageDTO, previousItemMessage)) {
                // If senderId is null, neither displaySenderInfo nor hideSenderInfo runs for this
                // holder.
                baseMessageDTO.senderId?.let {
                    val sender = getParticipant(conversationHelper, it)
                    holder.displaySenderInfo(company, sender, authToken)
                }
            } else {
                holder.hideSenderInfo()
            }
        } else {
            // Unhandled message: show its type
            holder.txtTimestamp?.text = "<${baseMessageDTO.type.name} Message>"
        }
    }

    override fun onBindHeaderViewHolder(holder: MessageViewHolder, sectionIndex: Int, expanded: Boolean) {
        val sectionHolder = sections[getSectionKey(sectionIndex)]!!
        // The first section always gets the conversation start title built from its tag, even when
        // it is an Obsolete section.
        if (isFirstSection(sectionIndex)) {
            holder.txtSectionTitle!!.text = String.format(ResourceHelper.get(R.string.conversation_start_on), sections[getSectionKey(sectionIndex)]!!.tag)
        } else if (sectionHolder.kind == SectionKind.Obsolete && sectionHolder.messages.isNotEmpty()) {
            // For example, a collapsed Obsolete section with 3 messages gets the
            // multiple-collapsed title formatted with 3, and one with a single message gets the
            // single-collapsed title.
            if (sectionHolder.isCollapsed) {
                holder.txtSectionTitle!!.text =
                        if (sectionHolder.messages.size > 1) String.format(ResourceHelper.get(R.string.multiple_messages_collapsed_title), sectionHolder.messages.size)
                        else ResourceHelper.get(R.string.single_messages_collapsed_title)
            } else {
                holder.txtSectionTitle!!.text =
                        if (sectionHolder.messages.size > 1) ResourceHelper.get(R.string.multiple_messages_collapsible_title)
                        else ResourceHelper.get(R.string.single_messages_collapsible_title)
            }
        } else {
            holder.txtSectionTitle!!.text = sectionHolder.title
        }
        // Only Obsolete headers get a click handler, and each click toggles that section's
        // collapse state.
        if (sectionHolder.kind == SectionKind.Obsolete) {
            holder.mainContainer?.setOnClickListener { onSectionClick(sectionHolder) }
        }
    }

    override fun onBindFooterViewHolder(holder: MessageViewHolder, sectionIndex: Int) {
        val sectionHolder = sections[getSectionKey(sectionIndex)]!!
        holder.txtSectionTitle!!.text = sectionHolder.title
    }

    override fun onViewDetachedFromWindow(holder: MessageViewHolder) {
        // The holder is told of detaching before the base adapter handles it, and of attaching
        // only after the base adapter has done so.
        holder.onViewDetached()

        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewAttachedToWindow(holder: MessageViewHolder) {
        super.onViewAttachedToWindow(holder)

        holder.onViewAttached()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {

        // Views are chosen only by the view type number. PARTICIPANT_STATE, INFO and VOICE share
        // InfoMessageView, and any other number becomes UnhandledMessageView.
        val baseMessageView: View = when {
            viewType == MessageType.CHAT.ordinal -> {
                ChatMessageView(parent.context).also {
                    it.eventListener = this
                }
            }
            viewType == MessageType.STATUS.ordinal -> {
                StatusMessageView(parent.context)
            }
            viewType == MessageType.BONUS.ordinal -> {
                BonusMessageView(parent.context)
            }
            viewType == MessageType.PARTICIPANT_STATE.ordinal -> {
                InfoMessageView(parent.context)
            }
            viewType == MessageType.INFO.ordinal -> {
                InfoMessageView(parent.context)
            }
            viewType == MessageType.VOICE.ordinal -> {
                InfoMessageView(parent.context)
            }
            viewType == MessageType.ACTION_RESULT.ordinal -> {
                InlineActionResultMessageView(parent.context).also {
                    it.eventListener = this
                }
            }
            viewType == MessageType.DOCUMENT.ordinal -> {
                DocumentMessageView(parent.context).also {
                    it.eventListener = this
                }
            }
            viewType == MessageType.REQUEST_ACTION.ordinal -> {
                InlineTaskMessageView(parent.context).also {
                    it.eventListener = this
                }
            }
            viewType == SECTION_TYPE_UNREAD -> {
                // The layout is inflated with a null parent, so it has no layout params until the
                // block below sets them.
                LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_unread_section, null, false)
            }
            viewType == SECTION_TYPE_OBSOLETE -> {
                LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_obsolete_section, null, false)
            }
            viewType == -2 -> {
                // Section header
                LayoutInflater.from(parent.context).inflate(R.layout.layout_conversation_date_section, null, false)
            }
            else -> {
                UnhandledMessageView(parent.context)
            }
        }.also {
            // The parent's params are copied, then width is set to match the parent and height to
            // wrap content, so each row spans the list's width.
            val lp = ViewGroup.LayoutParams(parent.layoutParams)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.layoutParams = lp
        }

        // This runs for any view type, so each view that implements LinkableMessageView sends link
        // clicks to this adapter.
        if (baseMessageView is LinkableMessageView) {
            baseMessageView.linkClickEventListener = this
        }

        // Header layouts and other plain views are wrapped in a MessageViewHolder tagged CHAT,
        // which gives onBindHeaderViewHolder and onBindFooterViewHolder a holder to bind.
        return if (baseMessageView is BaseMessageView) {
            baseMessageView.getViewHolder()
        } else {
            //views without their own holder, e.g. inflated section headers
            MessageViewHolder(baseMessageView, MessageType.CHAT)
        }
    }

    override fun getItemViewType(section: Int, relativePosition: Int, absolutePosition: Int): Int {
        val baseMessageDTO = getMessage(section, relativePosition)
        // The ordinal returned here is the viewType that onCreateViewHolder matches against
        // MessageType ordinals.
        return baseMessageDTO.type.ordinal
    }

    override fun onDocumentClick(documentId: String) {
        listener?.onDocumentClick(documentId)
    }

    override fun onActionResultMessageViewClick(requestActionMessageDTO: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO) {
        listener?.onActionResultMessageViewClick(requestActionMessageDTO, actionResultMessageDTO)
    }

    override fun onLinkClick(url: String) {
        listener?.onLinkClick(url)
    }

    override fun onExternalImageClick(url: String) {
        listener?.onExternalImageClick(url)
    }

    override fun onLinkPreviewClick(linkPreview: LinkPreview) {
        listener?.onLinkPreviewClick(linkPreview)
    }

    override fun onLinkPreviewAvailable(view: View, messageId: String) {
        listener?.onLinkPreviewAvailable(view, messageId)
    }

    override fun onInlineOptionSelected(identifier: String, option: String) {
        Log.d("#####",option)
        listener?.onInlineOptionSelected(identifier, option)
    }

    fun onSectionClick(section: SectionHolder) {
        section.isCollapsed = !section.isCollapsed
        // Redraws the whole list, because getItemCount for this section changes between 0 and its
        // message count.
        notifyDataSetChanged()
    }

    fun getParticipant(conversationHelper: ExtendedConversationHelper, participantId: String): Participant? {
        // Goes through getParticipantOrFormer, so senders no longer in the conversation can still
        // be looked up for display.
        return conversationHelper.getParticipantOrFormer(participantId)
    }

    fun isFirstSection(section: Int): Boolean {
        return section == 0
    }

}
