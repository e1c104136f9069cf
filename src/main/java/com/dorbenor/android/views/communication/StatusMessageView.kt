/*
 * Conversation row for status messages. It inflates its layout into itself and supplies a holder
 * created with MessageType.STATUS. After the shared LinkableMessageViewHolder binding, the holder
 * shows the status text. When a company is given, it recolours the info icon, the container
 * background, the text, the links and the timestamp with the company's secondary colour. Without a
 * company, the layout's default colours stay.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.applyTint
import com.dorbenor.android.utils.extensions.getSecondaryColor
import com.dorbenor.shared.clients.data.model.company.Company

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class StatusMessageView(context: Context) : LinkableMessageView(context) {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_message_status, this)
    }

    override fun getViewHolder(): MessageViewHolder {
        return StatusMessageViewHolder(this)
    }

    inner class StatusMessageViewHolder(view: View) : LinkableMessageViewHolder(view, MessageType.STATUS) {
        override fun bind(
            userCompanyId: String, company: Company?, conversation: ConversationDTO,
            conversationHelper: ExtendedConversationHelper, message: MessageDTO, authToken: String,
            i18NHelper: I18NHelper, defaultMessageBackground: Int
        ) {
            super.bind(
                userCompanyId, company, conversation, conversationHelper,
                message, authToken, i18NHelper, defaultMessageBackground
            )

            // The status message text must be non-null; a null value throws at the !! before any
            // colouring happens.
            txtMessage.setBrandedText(message.asStatusMessage().message!!)

            company?.let {
                val brandingColor = it.getSecondaryColor()
                // mainContainer and the info icon are both optional and are skipped when missing.
                // The background, however, is read without a null check.
                mainContainer?.let { mainView ->
                    mainView.findViewById<ImageView?>(R.id.info_icon_img)?.applyTint(brandingColor)

                    // mutate gives this view its own drawable state, so the tint does not spread
                    // to other views that share the same background resource.
                    val background = mainView.background.mutate()
                    background.setTint(brandingColor)
                    mainView.background = background
                }

                txtMessage.setTextColor(brandingColor)
                txtMessage.setLinkTextColor(brandingColor)
                txtTimestamp?.setTextColor(brandingColor)
            }
        }
    }
}
