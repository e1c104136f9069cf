/*
 * Serializable step action whose only constructor data is the step it names.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("SetNextStepAction")
data class SetNextStepAction(override val step: String) : StepLogicAction()
