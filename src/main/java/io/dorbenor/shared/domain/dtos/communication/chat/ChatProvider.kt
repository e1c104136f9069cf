/*
 * Serializable enum of three chat providers; kotlinx serializes each by its constant name.
 */
package io.dorbenor.shared.domain.dtos.communication.chat

import kotlinx.serialization.Serializable

@Serializable
enum class ChatProvider {
    ITYX_VOICE,
    ZENDESK,
    EMAIL,
}
