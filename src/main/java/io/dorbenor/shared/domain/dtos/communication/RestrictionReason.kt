/*
 * Serializable enum of restriction reasons, with a lenient parser that turns null or unrecognized
 * input into UNKNOWN.
 */
package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class RestrictionReason {
    ACCOUNT_NOT_ACTIVATED,
    ACCOUNT_NOT_ACTIVATED_LIGHT,
    INVITATION,
    EXPIRATION,
    UNKNOWN;

    companion object {
        fun fromString(stringValue: String?): RestrictionReason {
            return if (stringValue == null) {
                UNKNOWN
            } else {
                // valueOf throws on any string not exactly matching a constant name, so
                // "invitation" in lower case yields UNKNOWN.
                runCatching {
                    valueOf(stringValue)
                }.getOrDefault(UNKNOWN)
            }
        }
    }
}
