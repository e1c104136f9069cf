/*
 * Defines three contact status values as a serializable enum, encoded by their constant names.
 */
package io.dorbenor.shared.domain.dtos

import kotlinx.serialization.Serializable

@Serializable
enum class ContactStatus {
    MANAGED,

    LINKED,

    CUSTOM
}
