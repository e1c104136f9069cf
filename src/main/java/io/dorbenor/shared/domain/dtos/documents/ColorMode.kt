/*
 * Serializable color modes; BOTH lets a configuration accept either other mode.
 */
package io.dorbenor.shared.domain.dtos.documents

import kotlinx.serialization.Serializable

@Serializable
enum class ColorMode {
    GREYSCALE, COLOR, BOTH
}
