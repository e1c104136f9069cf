/*
 * Renders an info-type message by inflating its own layout into this view. Its holder lets
 * LinkableMessageViewHolder do the shared binding for MessageType.INFO, then sets the message text
 * and forwards long presses on that text to the main container.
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

class InfoMessageView(context: Context) : LinkableMessageView(context) {

    init {
        // With this view as the root, the inflated layout is attached directly under
        // InfoMessageView.
        LayoutInflater.from(context).inflate(R.layout.layout_message_info, this)
    }

    override fun getViewHolder(): MessageViewHolder {
        return InfoMessageViewHolder(this)
    }

    inner class InfoMessageViewHolder(view: View) : LinkableMessageViewHolder(view, MessageType.INFO) {

        override fun bind(
            userCompanyId: String,
            company: Company?,
            conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper,
            message: MessageDTO,
            authToken: String,
            i18NHelper: I18NHelper,
            defaultMessageBackground: Int,
        ) {
            // The shared base binding runs first, and the message text is assigned only after it
            // returns.
            super.bind(
                userCompanyId, company, conversation, conversationHelper, message, authToken, i18NHelper,
                defaultMessageBackground
            )

            txtMessage.text = message.message

            // Passing the long press to mainContainer makes the text act like the rest of the
            // message. The listener returns true and consumes the press even when mainContainer is
            // null.
            txtMessage.setOnLongClickListener {
                mainContainer?.performLongClick()
                return@setOnLongClickListener true
            }
        }
    }
}
