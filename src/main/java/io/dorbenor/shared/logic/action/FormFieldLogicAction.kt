/*
 * Sealed base for actions on one form field, located by step and key.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
public sealed class FormFieldLogicAction : LogicAction(), StepAffectingAction {

	public abstract val key: String
	public abstract override val step: String
}
