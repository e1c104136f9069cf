/*
 * Serializable enum listing three modes for handling an optional step.
 */
package io.dorbenor.shared.domain.dtos.communication.messages.requestAction

import kotlinx.serialization.Serializable

@Serializable
enum class OptionalStepSkipMode {
    SKIP,
    SKIP_PREFILLED,

    SHOW
}
