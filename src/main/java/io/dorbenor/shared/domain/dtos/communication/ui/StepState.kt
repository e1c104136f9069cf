/*
 * Lists the states a step can be in, serializable through kotlinx.serialization.
 */
package io.dorbenor.shared.domain.dtos.communication.ui

import kotlinx.serialization.Serializable

@Serializable
enum class StepState {
    INCOMPLETE,
    SKIPPED,
    COMPLETED_BY_USER,
    PREFILLED
}
