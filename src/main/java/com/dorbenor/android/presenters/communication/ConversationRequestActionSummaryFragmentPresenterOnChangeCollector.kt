/*
 * Keeps the presenter in step with a changing conversation. Each non-null ConversationWrapper
 * replaces the conversation and helper, finds the request message by requestActionMessageId, then
 * asynchronously builds a new task helper before updating the view. Null values are ignored, and
 * presenter must be assigned before the first emit.
 */
package com.dorbenor.android.presenters.communication

import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.extensions.log
import kotlinx.coroutines.flow.FlowCollector

// Reloads the request action message and its task helper when the conversation changes
internal class ConversationRequestActionSummaryFragmentPresenterOnChangeCollector : FlowCollector<ConversationWrapper?> {
  lateinit var presenter : ConversationRequestActionSummaryFragmentPresenter

  override suspend fun emit(value: ConversationWrapper?) {
    value?.let { wrapper ->
      presenter.conversationDTO = wrapper.conversationDTO
      presenter.conversationHelper = wrapper.conversationHelper
      // first throws NoSuchElementException if the message is no longer in the conversation.
      val requestMessageDTO = presenter.conversationDTO.messages.first { messageDTO -> messageDTO.id == presenter.requestActionMessageId }
      presenter.requestActionMessageDTO = requestMessageDTO.asRequestActionMessage()
      // A message without an identifier throws here. A failed helper creation is only logged,
      // leaving the old task helper in place.
      presenter.conversationHelper
          .createTaskHelper(presenter.requestActionMessageDTO.identifier!! )
          .execute({ data ->
            presenter.actionTaskHelperLocal = data
            // The helper's own request replaces the converted message, so both fields describe the
            // same request.
            presenter.requestActionMessageDTO = presenter.actionTaskHelperLocal.request
            presenter.updateView()
          }, { ex -> ex.log() })
    }
  }
}
