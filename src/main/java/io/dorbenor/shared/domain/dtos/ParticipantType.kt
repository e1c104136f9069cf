package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
enum class ParticipantType {
    USER,
    COMPANY,
    EXTERNAL,
    CUSTOMER,

    /**
     * This type is the fallback type if value of a enum is not know
     */
    OTHER;

    companion object {

        /**
         * valueOf needs the exact, case-sensitive constant name; every other string yields OTHER.
         */
        fun fromString(value: String): ParticipantType {
            return try {
                valueOf(value)
            } catch (e: IllegalArgumentException) {
                OTHER
            }
        }
    }
}
