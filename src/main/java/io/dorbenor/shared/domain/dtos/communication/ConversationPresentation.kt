/*
 * Lists the two ways a conversation can be presented, serializable with kotlinx.serialization.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationPresentation {
    CONVERSATION,

    DORBENOR_SPACE,
}
