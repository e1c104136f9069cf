/*
 * Serializable enum of four export-status values, written by name.
 */
package io.dorbenor.shared.domain.rules

import kotlinx.serialization.Serializable

@Serializable
enum class FilterType {
    EXPORTED,
    NOT_EXPORTED,
    EXPORTED_WITH_ERROR,
    NOT_EXPORTABLE,
}
