/*
 * Bundles conversation id, message id and message index as one kotlinx-serializable object.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class AddMessageResult(
    var conversationId: String,
    var messageId: String,
    var messageIndex: Int
) {
    /**
     * A plain class's default toString shows only a hash, so the fields are listed here.
     */
    override fun toString(): String = ObjectStringBuilder(this::class.simpleName!!)
        .add(this::conversationId)
        .add(this::messageId)
        .add(this::messageIndex)
        .toString()
}
