/*
 * Serializable enum of three progress kinds, encoded by kotlinx under each constant's name.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import kotlinx.serialization.Serializable

@Serializable
enum class ProgressType {
    NONE,
    STEPPER,
    BAR,
}
