/*
 * Displays a bonus message in a conversation by inflating the shared chat message layout into this
 * view and supplying a holder that fills it. The holder lets the parent holder bind first, then
 * replaces the message text with the bonus payload and sends long presses on the text to the
 * message container.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dorbenor.android.simpleimport.R
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class BonusMessageView(context: Context) : LinkableMessageView(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_message_chat, this)
    }

    /**
     * Each call builds a new holder around this same view.
     */
    override fun getViewHolder(): BaseMessageView.MessageViewHolder = BonusMessageViewHolder(this)

    inner class BonusMessageViewHolder(view: View) : LinkableMessageView.LinkableMessageViewHolder(view, MessageType.BONUS) {
        override fun bind(
            userCompanyId: String,
            company: Company?,
            conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper,
            message: MessageDTO,
            authToken: String,
            i18NHelper: I18NHelper,
            defaultMessageBackground: Int
        ) {
            // Runs before the text is set below, so the bonus text replaces any text the parent
            // bind may have written.
            super.bind(userCompanyId, company, conversation, conversationHelper, message, authToken, i18NHelper, defaultMessageBackground)

            with(txtMessage) {
                // Surrounding whitespace is trimmed, and a missing message leaves the text null.
                text = message.asBonusMessage().message?.trim()?.toString()
                // Returning true consumes the long press even when the container is null.
                setOnLongClickListener {
                    mainContainer?.performLongClick()
                    true
                }
            }
        }
    }
}
