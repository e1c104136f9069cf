/*
 * Two list-field edit operations, serialized by constant name.
 */
package io.dorbenor.shared.domain.automations.trigger

import kotlinx.serialization.Serializable

@Serializable
enum class ListFieldEditedOperation {
    Added, Removed
}
