/*
 * Serializable enum choosing between INLINE and NORMAL display for request actions.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import kotlinx.serialization.Serializable

@Serializable
enum class RequestActionDisplayType {
    INLINE,
    NORMAL,
}
