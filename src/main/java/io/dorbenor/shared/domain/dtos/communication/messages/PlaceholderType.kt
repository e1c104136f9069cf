/*
 * Serializable enum of placeholder kinds, with TASK_LIST as its only constant.
 */
package io.dorbenor.shared.domain.dtos.communication.messages

import kotlinx.serialization.Serializable

@Serializable
enum class PlaceholderType {
    TASK_LIST,
}
