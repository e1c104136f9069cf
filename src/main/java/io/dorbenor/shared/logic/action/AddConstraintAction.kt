/*
 * Serializable logic action that attaches a dynamic-attribute constraint to the field found by
 * step and key. The constraint is written through DynamicAttributeConstraintSerializer. The
 * action's statements come from the constraint when it implements HasStatements, and are otherwise
 * an empty set.
 */
package io.dorbenor.shared.logic.action

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.serialization.serializer.attributes.DynamicAttributeConstraintSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
public class AddConstraintAction(
	public override val step: String,
	public override val key: String,
    @Serializable(with = DynamicAttributeConstraintSerializer::class)
	public val constraint: DynamicAttributeConstraint,
) : FormFieldLogicAction() {

	// Derived from the constraint and therefore not serialized.
	@Transient
	override val statements: Set<String> =
		(constraint as? HasStatements)?.statements ?: emptySet()

	/**
	 * Equality covers only step, key and constraint. Statements is left out because it is computed
	 * from constraint.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AddConstraintAction) return false

		if (step != other.step) return false
		if (key != other.key) return false
		if (constraint != other.constraint) return false

		return true
	}

	/**
	 * Combines the same three fields as equals, so equal actions hash alike.
	 */
	override fun hashCode(): Int {
		var result = step.hashCode()
		result = 31 * result + key.hashCode()
		result = 31 * result + constraint.hashCode()
		return result
	}

	override fun toString(): String {
		return "AddConstraintAction(" +
			"step=$step, " +
			"key=$key, " +
			"constraint=$constraint" +
			")"
	}
}
