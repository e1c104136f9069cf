/*
 * Renders the inline answer shown for an action-result message in a conversation. The holder's
 * bind finds the task that the result belongs to and the task's first message as the request. Then
 * it takes one of two asynchronous paths. A result that does not finish its task becomes a short
 * text with a clickable "show" link. A finishing result becomes a view built by
 * InlineActionResultViewFactory once its summary flag is known. Both paths report clicks through
 * eventListener.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.widget.TextViewCompat

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.setContent
import com.dorbenor.android.views.layouts.branded.BrandedTextAutoLinkView
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.domain.dtos.communication.tasks.Task
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

/**
 * Inflates its own layout and hands out a holder that fills the inline answer container with
 * content for each bound message.
 */
class InlineActionResultMessageView(context: Context) : BaseMessageView(context) {
    /**
     * Stays null until a host assigns it, so clicks before then are dropped.
     */
    var eventListener: EventListener? = null

    interface EventListener {
        fun onActionResultMessageViewClick(
            requestActionMessage: RequestActionMessageDTO,
            message: ActionResultMessageDTO
        )
    }

    init {
        // Inflated with this view as the root, so the container looked up by the holder is a child
        // of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_message_inline_answer, this)
    }

    override fun getViewHolder(): MessageViewHolder = InlineActionResultMessageViewHolder(this)

    inner class InlineActionResultMessageViewHolder(itemView: View) :
        MessageViewHolder(itemView, MessageType.ACTION_RESULT) {
        // Its content is replaced by each bind path, and it also carries the click and long-click
        // listeners.
        private val inlineAnswerContainer: LinearLayout =
            itemView.findViewById(R.id.inline_answer_container)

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
            // Runs the shared binding first, including anything that sets up mainContainer, before
            // the action-specific content is added.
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

            val actionResultMessage = message.asActionResultMessage()
            // Without a matching task or request message, bind returns here and the container is
            // left untouched.
            val task = conversationHelper.messageState.getTaskByIdentifierOrNull(actionResultMessage.identifier)
                ?: return
            // The task's first message id is treated as the request that this result answers.
            val requestActionMessage =
                conversationHelper.messageState.getMessageOrNull(task.messageIds[0])?.asRequestActionMessage()
                    ?: return

            // Only a result that does not finish the task gets the text form, where the click
            // comes from the link span rather than the container.
            if (!actionResultMessage.finishesTask) {
                // The text arrives through a callback, and the view change is posted to the
                // container so it runs on the view's message queue.
                conversationHelper.getActionResultMessageText(actionResultMessage, conversationHelper.messageState)
                    .execute(onData = { text ->
                        val infoView = getInfoView(text) {
                            eventListener?.onActionResultMessageViewClick(requestActionMessage, actionResultMessage)
                        }
                        inlineAnswerContainer.post { inlineAnswerContainer.setContent(infoView) }
                    }, onError = { log(it) })
            } else {
                // Two nested asynchronous steps run here: the read-only helper comes first, then
                // its hasSummary flag. An error at either step is only logged and leaves the
                // container as it was.
                conversationHelper.createReadOnlyTaskHelper(actionResultMessage).execute(onData = { taskHelper ->
                    taskHelper.hasSummary.execute(onData = { hasSummary ->
                        inlineAnswerContainer.post {
                            val answerView = InlineActionResultViewFactory.get(
                                context,
                                company,
                                actionResultMessage,
                                task,
                                taskHelper,
                                i18NHelper,
                                hasSummary
                            )
                            inlineAnswerContainer.setContent(answerView)
                            // Only this path makes the whole container clickable.
                            inlineAnswerContainer?.setOnClickListener {
                                eventListener?.onActionResultMessageViewClick(
                                    requestActionMessage, actionResultMessage
                                )
                            }
                        }
                    }, onError = { log(it) })
                }, onError = { log(it) })
            }
            // Forwards a long press to the message's main container and returns true so the event
            // is consumed. This listener is set even when bind's asynchronous content has not
            // arrived yet.
            inlineAnswerContainer.setOnLongClickListener {
                mainContainer?.performLongClick()
                true
            }
        }

        // Joins the result and the localized show text with one space, then styles only the
        // trailing show text as the link.
        fun getInfoView(result: String?, onclick: () -> Unit): View {
            val view = BrandedTextAutoLinkView(context).apply {
                TextViewCompat.setTextAppearance(this, R.style.BodyText_DarkTextAlpha99_Italic)
            }
            val showText = ResourceHelper.get(R.string.show)
            val text = "$result $showText"
            val spannable = SpannableString(text)
            // Underlined link on the trailing "show" text that triggers the callback
            val clickSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    onclick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ResourceHelper.getColor(R.color.dark_alpha_99)
                    ds.isUnderlineText = true
                }
            }
            // Takes the last occurrence, so the link lands on the trailing show text even if the
            // result itself contains it. With a 4-character result, start is 5, just after
            // the space.
            val start = text.lastIndexOf(showText!!)
            // The span ends at start plus the show text length. With start 5 and a 4-character
            // show text, it covers indexes 5 to 8, ending at the end of the text.
            spannable.setSpan(clickSpan, start, showText.length + start, 0)
            view.text = spannable
            return view
        }
    }
}
