/*
 * Converts the first resolved message with asPlaceholderMessage; later messages are ignored, and
 * an empty list throws an index error.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO
import io.dorbenor.shared.domain.dtos.communication.messages.PlaceholderMessageDTO

object PlaceholderMessageLambda : (List<MessageDTO>) -> PlaceholderMessageDTO {
    override fun invoke(resolvedMessages: List<MessageDTO>): PlaceholderMessageDTO {
        return resolvedMessages[0].asPlaceholderMessage()
    }
}
