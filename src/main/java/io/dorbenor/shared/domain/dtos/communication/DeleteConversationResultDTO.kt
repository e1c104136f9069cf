/*
 * Serializable response that carries the id of a deleted conversation. Equality and hashing use
 * only that id.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class DeleteConversationResultDTO(
    var conversationId: String,
) {
    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other == null || DeleteConversationResultDTO::class.java != other.javaClass) {
        false
    } else {
        val that = other as DeleteConversationResultDTO
        that.conversationId == this.conversationId
    }

    /**
     * conversationId is mutable, so changing it after the object is stored in a hash-based
     * collection changes its hash.
     */
    override fun hashCode() = conversationId.hashCode()

    override fun toString() = ObjectStringBuilder(this::class.simpleName!!)
        .add(::conversationId)
        .toString()
}
