/*
 * Enumerates where a conversation came from, with a lenient parser that maps null or unrecognised
 * names to SYSTEM.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationSource {
    API,
    ACTION,
    SYSTEM;

    companion object {
        fun fromString(sourceString: String?): ConversationSource {
            if (sourceString == null) {
                return SYSTEM
            }

            // valueOf is case-sensitive, so "api" throws and falls back to SYSTEM.
            return try {
                ConversationSource.valueOf(sourceString)
            }catch (e: Exception) {
                SYSTEM
            }
        }
    }
}
