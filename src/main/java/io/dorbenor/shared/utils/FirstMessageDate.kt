/*
 * Returns the timestamp of the list's first element, or null for an empty list; nothing is sorted,
 * so the list's order decides the result.
 */
package io.dorbenor.shared.utils

import com.soywiz.klock.DateTime

import io.dorbenor.shared.domain.dtos.communication.messages.MessageDTO

internal object FirstMessageDate : (List<MessageDTO>) -> DateTime? {
    override fun invoke(it: List<MessageDTO>) = if (it.isEmpty()) {
        null
    } else {
        it[0].timestamp
    }
}
