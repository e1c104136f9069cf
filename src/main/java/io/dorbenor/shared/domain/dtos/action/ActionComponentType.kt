/*
 * Serializable enum that marks an action component as a description or a group.
 */
package io.dorbenor.shared.domain.dtos.action

import kotlinx.serialization.Serializable

@Serializable
enum class ActionComponentType {
    DESCRIPTION, GROUP
}
