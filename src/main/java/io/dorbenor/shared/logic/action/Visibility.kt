/*
 * Serializable two-value enum, Hide or Show, used by StepVisibilityAction.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
enum class Visibility {

    Hide,
    Show

}
