/*
 * Serializable options for deleting a conversation, which choose whether its documents and history
 * survive. Both flags default to false.
 */
package io.dorbenor.shared.domain.dtos.communication

import io.dorbenor.shared.utils.ObjectStringBuilder
import kotlinx.serialization.Serializable

@Serializable
class DeleteConversationDTO {
    var keepDocuments: Boolean = false
    var keepHistory: Boolean = false

    override fun equals(other: Any?) = if (this === other) {
        true
    } else if (other == null || DeleteConversationDTO::class.java != other.javaClass) {
        false
    } else {
        val that = other as DeleteConversationDTO
        that.keepDocuments == this.keepDocuments && that.keepHistory == this.keepHistory
    }

    /**
     * Boolean hashes are 1231 for true and 1237 for false, so (true, false) and (false, true) both
     * sum to 2468. They collide, but equals still tells them apart.
     */
    override fun hashCode() = keepDocuments.hashCode() + keepHistory.hashCode()

    override fun toString() = ObjectStringBuilder(this::class.simpleName!!)
        .add(::keepDocuments)
        .add(::keepHistory)
        .toString()
}
