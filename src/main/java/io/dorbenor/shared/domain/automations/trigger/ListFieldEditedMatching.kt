/*
 * Three matching modes for list-field edits, serialized by constant name.
 */
package io.dorbenor.shared.domain.automations.trigger

import kotlinx.serialization.Serializable

@Serializable
enum class ListFieldEditedMatching {
    Any,
    AllGiven,
    AnyGiven,
}
