/*
 * Serializable enum naming the three contact kinds a DTO can carry.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
enum class ContactType {
    ME,
    COMPANY,
    PERSON
}
