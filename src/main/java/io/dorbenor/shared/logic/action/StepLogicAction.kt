/*
 * Serializable sealed base joining LogicAction with the step contract; subclasses supply the step.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
sealed class StepLogicAction : LogicAction(), StepAffectingAction {

    abstract override val step: String

}
