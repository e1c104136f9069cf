/*
 * Serializable, mutable state of one conversation: a read flag, sets of shared document, task and
 * permission IDs, a role and the last-message time, all nullable with defaults.
 */
package io.dorbenor.shared.domain.dtos.communication

import com.soywiz.klock.DateTime
import io.dorbenor.shared.serialization.DateTimeSerializer
import kotlinx.serialization.Serializable

@Serializable
data class ConversationState(
        var read: Boolean? = false,
        var sharedDocumentIds: Set<String>? = null,
        var taskIdentifiers: Set<String>? = null,
        var permissions: Set<String>? = null,
        var role: Role? = null,
        @Serializable(with = DateTimeSerializer::class)
        var dateOfLastMessage: DateTime? = null
)
