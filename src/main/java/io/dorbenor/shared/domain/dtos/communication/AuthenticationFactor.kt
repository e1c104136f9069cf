package io.dorbenor.shared.domain.dtos.communication

import kotlinx.serialization.Serializable

@Serializable
enum class AuthenticationFactor {
    SMS_TAN, // We are sending a sms tan
    NONE; // Do not use an authentication factor

    companion object {
        /**
         * Parses the factor by name; missing or unknown names yield [NONE].
         */
        fun fromString(factorString: String?) = factorString?.let {
            try {
                // valueOf matches exact, case-sensitive constant names, so input like "sms_tan" is
                // rejected and falls back to NONE.
                AuthenticationFactor.valueOf(factorString)
            } catch (e: IllegalArgumentException) {
                null
            }
        } ?: NONE
    }
}
