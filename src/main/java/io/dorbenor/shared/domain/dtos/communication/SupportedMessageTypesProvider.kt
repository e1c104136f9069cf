/*
 * Holds the set of message types a consumer supports, defaulting to five display types and
 * rejecting an empty set at construction.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.domain.dtos.communication.messages.MessageType

class SupportedMessageTypesProvider(
    val supportedMessageTypes: Set<MessageType> = DEFAULT_SUPPORTED_DISPLAY_MESSAGE_TYPES
) {
    init {
        require(supportedMessageTypes.isNotEmpty()) { "Provided set of provided message types is either null or empty." }
    }

    companion object {
        /**
         * Used when no set is passed to the constructor.
         */
        private val DEFAULT_SUPPORTED_DISPLAY_MESSAGE_TYPES = setOf(
            MessageType.CHAT,
            MessageType.DOCUMENT,
            MessageType.INFO,
            MessageType.REQUEST_ACTION,
            MessageType.ACTION_RESULT
        )
    }
}
