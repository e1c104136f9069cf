/*
 * Sealed contract for actions that name the step they affect.
 */
package io.dorbenor.shared.logic.action

sealed interface StepAffectingAction {

    val step: String

}
