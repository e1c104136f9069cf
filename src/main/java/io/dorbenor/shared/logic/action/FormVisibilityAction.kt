/*
 * Serializable action that sets the Visibility of the form field found by step and key.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
public class FormVisibilityAction(
	public override val step: String,
	public override val key: String,
	public val visibility: Visibility
) : FormFieldLogicAction() {

	/**
	 * Two actions are equal only when step, key and visibility all match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is FormVisibilityAction) return false

		if (step != other.step) return false
		if (key != other.key) return false
		if (visibility != other.visibility) return false

		return true
	}

	/**
	 * Folds the same fields as equals with factor 31, so equal actions share a hash.
	 */
	override fun hashCode(): Int {
		var result = step.hashCode()
		result = 31 * result + key.hashCode()
		result = 31 * result + visibility.hashCode()
		return result
	}

	override fun toString(): String {
		return "FormVisibilityAction(" +
			"step=$step, " +
			"key=$key, " +
			"visibility=$visibility" +
			")"
	}
}
