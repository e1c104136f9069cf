/*
 * Returns the message text of the first resolved message; later messages are ignored and an empty
 * list throws.
 */
package io.dorbenor.shared.utils

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

object MessageTextLambda : (List<MessageDTO>) -> String? {
    override fun invoke(resolvedMessages: List<MessageDTO>): String? {
        return resolvedMessages[0].message
    }
}
