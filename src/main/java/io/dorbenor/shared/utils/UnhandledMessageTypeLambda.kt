/*
 * Builds a text saying the given message type is unhandled although it is listed in
 * ConversationHelperAsyncService.SUMMARY_DISPLAY_MESSAGE_TYPES.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageType

class UnhandledMessageTypeLambda(private val messageType: MessageType) : () -> String {
    override fun invoke() = "messages of type $messageType not handled although it is in ${ConversationHelperAsyncService.SUMMARY_DISPLAY_MESSAGE_TYPES}"
}
