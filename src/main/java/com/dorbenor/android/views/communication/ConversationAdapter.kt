/*
 * Extends the base conversation adapter so placeholder message rows render as a task-list view
 * whose clicks are relayed to the adapter's listener. The typed eventListener property reads and
 * writes the inherited listener field, so one listener serves both base and task events.
 */
package com.dorbenor.android.views.communication

import android.view.ViewGroup

import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class ConversationAdapter(userCompanyId: String,
                          company: Company?,
                          conversationDTO: ConversationDTO,
                          conversationHelper: ExtendedConversationHelper,
                          authToken: String,
                          i18NHelper: I18NHelper,
                          sectionedChat: HashMap<String, BasicConversationAdapter.SectionHolder>?) :
    BasicConversationAdapter(userCompanyId, company, conversationDTO, conversationHelper, authToken, i18NHelper, sectionedChat), TaskListMessageView.EventListener {

    /**
     * Casts the inherited listener; the read fails if that field holds a listener of another type.
     */
    var eventListener : EventListener?
        get() { return listener as EventListener? }
        set(value) { listener = value }

    /**
     * Each task callback is dropped silently when no listener is set.
     */
    override fun onPendingTaskClick(task: Task) {
        eventListener?.onPendingTaskClick(task)
    }

    override fun onHelpIconClick() {
        eventListener?.onHelpIconClick()
    }

    override fun onShowAllTaskClick() {
        eventListener?.onShowAllTaskClick()
    }

    interface EventListener : BasicConversationAdapter.EventListener {

        fun onPendingTaskClick(task: Task)

        fun onHelpIconClick()

        fun onShowAllTaskClick()
    }

    /**
     * Only the PLACEHOLDER view type builds a TaskListMessageView wired to this adapter; all
     * others fall back to the base adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageView.MessageViewHolder {
        return if (viewType == MessageType.PLACEHOLDER.ordinal) {
            val itemView = TaskListMessageView(parent.context)
            itemView.eventListener = this
            getViewHolder(itemView, parent)
        } else {
            super.onCreateViewHolder(parent, viewType)
        }
    }

    /**
     * Copies the parent's layout params, then forces full width and wrapped height so the row
     * spans the list.
     */
    fun getViewHolder(view: BaseMessageView, parent: ViewGroup): BaseMessageView.MessageViewHolder {
        val params = ViewGroup.LayoutParams(parent.layoutParams)
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        view.layoutParams = params
        return view.getViewHolder()
    }
}
