/*
 * Displays a chat message with an optional link preview that follows live updates to the stored
 * message. The view needs a host context that provides the conversation component, which injects
 * the fetch use case. On bind, the holder sets the text, then starts a main-thread coroutine that
 * collects changes for the message id. The holder shows the preview, or hides it, as each change
 * arrives. The coroutine job lives on the outer view, so every holder made by getViewHolder shares
 * it. Starting a new fetch or detaching the holder cancels it.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.dorbenor.android.components.ConversationComponentProvider
import com.dorbenor.android.conversation.domain.FetchChatMessageUseCase
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.containsTableRowSpan
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import com.dorbenor.android.views.layouts.linkpreview.LinkPreviewView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.message.ChatMessage
import com.dorbenor.shared.clients.data.model.misc.LinkPreview
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.realm.kotlin.ext.isValid
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ChatMessageView(context: Context) : LinkableMessageView(context), BrandedTextAutoLinkView.EventListener {
    interface EventListener {
        fun onExternalImageClick(url: String)
        fun onLinkPreviewClick(linkPreview: LinkPreview)
        fun onLinkPreviewAvailable(view: View, messageId: String)
    }

    var eventListener: EventListener? = null

    /**
     * Injection runs before inflation so that useCase is set before any holder can bind. A host
     * context without the provider makes construction throw.
     */
    init {
        if (context is ConversationComponentProvider) {
            context.provideConversationComponent().inject(this)
        } else {
            throw IllegalStateException("View hosting ChatMessageView should implement ConversationComponentProvider")
        }
        LayoutInflater.from(context).inflate(R.layout.layout_message_chat, this)
    }

    /**
     * Called by the text view for image span clicks and forwarded to the outer listener. The click
     * is dropped if no listener is set.
     */
    override fun onDrawableSpanClick(url: String) {
        eventListener?.onExternalImageClick(url)
    }

    override fun getViewHolder(): BaseMessageView.MessageViewHolder = ChatMessageViewHolder(this)

    var linkPreviewJob: Job? = null

    @Inject lateinit var useCase: FetchChatMessageUseCase

    inner class ChatMessageViewHolder(view: View) : LinkableMessageView.LinkableMessageViewHolder(view, MessageType.CHAT) {
        /**
         * Set in bind and read later by posted callbacks, so reading it before the first bind
         * throws.
         */
        lateinit var chatMessageId: String
        var chatMessageRealm: ChatMessage? = null
        val linkPreviewView: LinkPreviewView = view.findViewById(R.id.link_preview_view)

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
            super.bind(userCompanyId, company, conversation, conversationHelper, message, authToken, i18NHelper, defaultMessageBackground)

            chatMessageId = message.id

            with(txtMessage) {
                // Inside with(txtMessage) this sets the text view's own listener to the outer
                // view, which routes span clicks back to onDrawableSpanClick.
                eventListener = this@ChatMessageView
                // The chat payload must carry non-null text, or bind throws.
                setBrandedText(message.asChatMessage().message!!)
                setOnLongClickListener {
                    mainContainer?.performLongClick()
                    true
                }
            }

            with(linkPreviewView) {
                tag = chatMessageId
            }
            // Starts after the text is set, because the collector checks txtMessage.text for table
            // row spans.
            getChatMessageFromRealm(chatMessageId)
        }

        override fun onViewDetached() {
            super.onViewDetached()
            // Stops the collector so a detached holder no longer updates its preview.
            linkPreviewJob?.cancel()
        }

        fun initializeLinkPrev(chatMessage: ChatMessage?) {
            chatMessageRealm = chatMessage
            // The preview appears only when the message is parsed for links and has a preview.
            // Otherwise the preview is hidden and its click listener cleared. For a message with
            // no preview this always takes the hiding branch, but it still records the message in
            // chatMessageRealm.
            if (chatMessageRealm!!.isParsedForLinks && chatMessageRealm!!.linkPreview != null) {
                val lp = chatMessageRealm!!.linkPreview!!
                renderLinkPreview(lp)
                // Posted so the listener runs on a later pass of the main looper, after the
                // preview is visible and filled.
                linkPreviewView.post {
                    eventListener?.onLinkPreviewAvailable(itemView, chatMessageId)
                }
            } else {
                linkPreviewView.isVisible = false
                linkPreviewView.setOnClickListener(null)
            }
        }
        fun getChatMessageFromRealm(chatMessageId: String) {
            // Cancels any earlier collection so that updates for a previously bound id cannot
            // reach this holder.
            linkPreviewJob?.cancel()
            // MainScope runs on the main dispatcher, so the collector can touch views directly.
            // The job field is the only handle to cancel it.
            linkPreviewJob = MainScope().launch {
                useCase.execute(chatMessageId).asFlow().collect { change ->
                    val chatMessage = change.obj ?: return@collect
                    if (chatMessage.isValid()) {
                        if (chatMessage.linkPreview == null) {
                            // With no preview, plain text hides the preview here. Text containing
                            // table row spans is handed to initializeLinkPrev instead.
                            if (!txtMessage.text.containsTableRowSpan()) {
                                linkPreviewView.isVisible = false
                                linkPreviewView.setOnClickListener(null)
                            }else{
                                initializeLinkPrev(chatMessage)
                                return@collect
                            }
                        } else {
                            initializeLinkPrev(chatMessage)
                            return@collect
                        }
                    } else {
                        // Once the object is no longer valid, the job cancels itself, which ends
                        // the collection.
                        linkPreviewJob?.cancel()
                        return@collect
                    }
                }
            }
        }

        fun renderLinkPreview(lp: LinkPreview) {
            linkPreviewView.isVisible = true
            linkPreviewView.setLinkPreview(lp)
            linkPreviewView.setOnClickListener {
                eventListener?.onLinkPreviewClick(lp)
            }
            // Long presses on the preview reach the container, as they do for the text.
            linkPreviewView.setOnLongClickListener {
                mainContainer?.performLongClick()
                true
            }
        }
    }
}
