/*
 * Serializable step action pairing a step name with a Visibility value.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
data class StepVisibilityAction(
    override val step: String,
    val visibility: Visibility
) : StepLogicAction()
