/*
 * Shows an ACTION_RESULT message as a line of result text followed by a clickable "show" link. The
 * holder's bind first runs the base binding. It then resolves the task from the message
 * identifier, and the request message from the task's first message id. If either lookup fails it
 * stops, leaving the base text in place. The result text arrives asynchronously, and the link
 * forwards the request and result DTOs to eventListener.
 */
package com.dorbenor.android.views.communication

import android.content.Context
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.extensions.getBrandLinkColor
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.messages.ActionResultMessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.MessageType
import io.dorbenor.shared.domain.dtos.communication.messages.RequestActionMessageDTO
import io.dorbenor.shared.i18n.I18NHelper
import io.dorbenor.shared.utils.ExtendedConversationHelper

class ActionResultMessageView protected constructor(context: Context)
  : LinkableMessageView(context) {

  /**
   * If no listener is set, tapping the link does nothing.
   */
  var eventListener: EventListener? = null

  override fun getViewHolder(): BaseMessageView.MessageViewHolder {
    return ActionResultMessageViewHolder(this)
  }

  inner class ActionResultMessageViewHolder(view: View)
    : LinkableMessageView.LinkableMessageViewHolder(view, MessageType.ACTION_RESULT) {
    override fun bind(userCompanyId: String,
                      company: Company?,
                      conversation: ConversationDTO,
                      conversationHelper: ExtendedConversationHelper,
                      message: MessageDTO,
                      authToken: String,
                      i18NHelper: I18NHelper,
                      defaultMessageBackground: Int) {
      super.bind(userCompanyId, company, conversation, conversationHelper, message, authToken, i18NHelper, defaultMessageBackground)
      val actionResultMessage = message.asActionResultMessage()

      val task = conversationHelper.messageState.getTaskByIdentifierOrNull(actionResultMessage.identifier)
        ?: return

      // The task's first message id is taken to be the request action message. The task must carry
      // a non-null id list, or the non-null assertion throws.
      val requestActionMessage = conversationHelper.messageState.getMessage(task.messageIds?.get(0)!!)
        ?: return

      val requestActionMessageDTO = requestActionMessage.asRequestActionMessage()

      // A failure is logged, and a null result leaves txtMessage as the base binding set it.
      conversationHelper.getActionResultMessageText(actionResultMessage, conversationHelper.messageState)
        .execute { result, throwable ->

          throwable?.log()

          result?.let {
            val showText = ResourceHelper.get(R.string.show)
            val resultMessage = "✓ $it $showText"
            val spannable = SpannableString(resultMessage)

            val clickSpan = object : ClickableSpan() {
              override fun onClick(widget: View) {
                eventListener?.onActionResultMessageViewClick(
                  requestActionMessageDTO,
                  actionResultMessage
                )
              }

              // super is not called, so the default underline and link color are not applied;
              // without a company the span keeps the text's own color.
              override fun updateDrawState(ds: TextPaint) {
                company?.let {
                  ds.color = it.getBrandLinkColor()
                }
              }
            }
            // lastIndexOf returns the last match, which is the appended show text. In "✓ Done Show"
            // that is 7, so the span covers 7 to 11.
            val showTextIndex = resultMessage.lastIndexOf(showText!!)
            spannable.setSpan(
              clickSpan,
              showTextIndex,
              showTextIndex + showText.length,
              0
            )
            // The styled text replaces whatever the base bind set, but only once a non-null result
            // arrives.
            txtMessage.text = spannable
          }

        }
    }
  }

  /**
   * Implemented by the host to open the details of a tapped action result, with both the
   * originating request and the result.
   */
  interface EventListener {
    fun onActionResultMessageViewClick(requestActionMessageDTO: RequestActionMessageDTO, actionResultMessageDTO: ActionResultMessageDTO)
  }

}
