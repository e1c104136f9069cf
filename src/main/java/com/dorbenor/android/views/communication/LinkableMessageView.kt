/*
 * Base for message views whose text view can report link taps. The inner holder runs the shared
 * bind and then registers the outer view as the text view's link listener. A link tap then goes
 * from the text view to onLinkClick here, which forwards the URL to the optional
 * linkClickEventListener.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.View
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import com.dorbenor.shared.clients.data.model.company.Company
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

abstract class LinkableMessageView(context: Context) :
    BaseMessageView(context), BrandedTextAutoLinkView.LinkClickEventListener {
    interface LinkClickEventListener {
        fun onLinkClick(url: String)
    }

    /**
     * When this is null, link taps are dropped.
     */
    var linkClickEventListener: LinkClickEventListener? = null

    /**
     * The class is inner so that bind can register the enclosing view through
     * this@LinkableMessageView.
     */
    open inner class LinkableMessageViewHolder(view: View, messageType: MessageType) :
        MessageViewHolder(view, messageType) {
        /**
         * The cast requires message_txt in the holder's layout to be a BrandedTextAutoLinkView, or
         * it throws ClassCastException.
         */
        val txtMessage: BrandedTextAutoLinkView = view.findViewById<View>(
            R.id.message_txt
        ) as BrandedTextAutoLinkView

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
            super.bind(
                userCompanyId,
                company,
                conversation,
                conversationHelper,
                message,
                authToken,
                i18NHelper,
                defaultMessageBackground
            )
            // Set after the base bind on every bind, so a recycled holder's text view always
            // points back at this view.
            txtMessage.linkClickEventListener = this@LinkableMessageView
        }
    }

    /**
     * Only forwards the URL to the external listener.
     */
    override fun onLinkClick(url: String) {
        linkClickEventListener?.onLinkClick(url)
    }

}
