package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

/**
 * Body of POST conversations/{id}/leave: whether the leaving user keeps the conversation's documents
 * and its history.
 */
@Serializable
data class LeaveConversationDTO(
    var keepDocuments: Boolean = false,
    var keepHistory: Boolean = false,
)
