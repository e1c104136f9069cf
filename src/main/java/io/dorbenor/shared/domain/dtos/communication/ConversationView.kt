/*
 * Serializable choice between showing a conversation as a chat or as a document.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationView {
    CHAT, DOCUMENT
}
