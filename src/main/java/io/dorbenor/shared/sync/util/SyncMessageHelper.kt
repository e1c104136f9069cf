/*
 * Decides whether messages warrant a push or email notification. A message qualifies unless its
 * type is in the configured ignored set, or it is a request message whose update the given
 * MessageState reports as invisible.
 */
package io.dorbenor.shared.sync.util

import io.dorbenor.shared.configuration.ApplicationConfigProvider
import io.dorbenor.shared.domain.dtos.communication.MessageState
import io.dorbenor.shared.domain.dtos.communication.MessageStateExtensions.isRequestMessage
import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

class SyncMessageHelper(private val configProvider: ApplicationConfigProvider) {
  fun shouldNotifyForMessageAndState(messageState: MessageState, message: MessageDTO): Boolean {
    if (configProvider.getOption(SharedSyncOptions.IGNORED_MESSAGE_TYPES_WHEN_PUSH_OR_EMAIL)
            .contains(message.type)
    ) {
      return false
    }

    // invisible status update requests shouldn't send push notifications
    if (!message.isRequestMessage()) {
      return true
    }
    return messageState.isMessageUpdateVisible(message)
  }

  fun shouldNotifyForAnyMessage(messageState: MessageState, messages: List<MessageDTO>): Boolean {
    // Stops at the first qualifying message; an empty list yields false.
    return messages.any { shouldNotifyForMessageAndState(messageState, it) }
  }
}
