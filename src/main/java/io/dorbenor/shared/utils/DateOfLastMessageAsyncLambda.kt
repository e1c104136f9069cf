/*
 * Gives the timestamp of the final message in the list, or null for an empty list, which keeps
 * last() from throwing.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

object DateOfLastMessageAsyncLambda : (List<MessageDTO>) -> DateTime? {
    override fun invoke(messagesToDisplay: List<MessageDTO>): DateTime? {
        return if (messagesToDisplay.isEmpty()) {
            null
        }
        else {
            messagesToDisplay.last().timestamp
        }
    }
}
