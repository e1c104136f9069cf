/*
 * Serializable logic action with no fields, so every instance equals every other and all share one
 * hash code.
 */
package io.dorbenor.shared.logic.action

import kotlinx.serialization.Serializable

@Serializable
public class DisableSignatureAction : LogicAction() {

	override fun equals(other: Any?): Boolean = this === other || other is DisableSignatureAction

	override fun hashCode(): Int {
		return DisableSignatureAction::class.hashCode()
	}
}
