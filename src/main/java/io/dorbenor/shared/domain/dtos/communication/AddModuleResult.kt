/*
 * Pairs a conversation id with a module id as a kotlinx-serializable data class.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
data class AddModuleResult(
    var conversationId: String,
    var moduleId: String,
)
