/*
 * Serializable conversation categories, with a lenient parser that maps null or unmatched text to
 * UNKNOWN instead of failing.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class ConversationType {
    HERO,
    SUPPORT,
    B2B,
    B2C,
    C2C,
    UNKNOWN;

    companion object {

        fun fromString(typeString: String?): ConversationType {
            if (typeString == null) return UNKNOWN
            // valueOf matches names exactly and is case-sensitive, so "b2b" throws and falls back
            // to UNKNOWN.
            return try {
                valueOf(typeString)
            } catch (e: Throwable) {
                UNKNOWN
            }
        }
    }
}
