package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

/**
 * Answer to POST conversations/{id}/leave: the conversation that was left.
 */
@Serializable
data class LeaveConversationResultDTO(
    var conversationId: String,
)
