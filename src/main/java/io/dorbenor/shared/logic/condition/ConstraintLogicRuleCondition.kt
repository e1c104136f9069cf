/*
 * Serializable leaf condition that ties a DynamicAttributeConstraint to a step and an optional
 * key, and writes the constraint through DynamicAttributeConstraintSerializer. By default,
 * statements comes from the constraint when it implements HasStatements and is empty otherwise,
 * but a caller may pass its own set.
 */
package io.dorbenor.shared.logic.condition

import io.dorbenor.dynamicAttributes.shared.validation.constraints.DynamicAttributeConstraint
import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.serialization.serializer.attributes.DynamicAttributeConstraintSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ConstraintLogicRuleCondition")
class ConstraintLogicRuleCondition(val step: String, val key: String?, @Serializable(with = DynamicAttributeConstraintSerializer::class) val condition: DynamicAttributeConstraint, override val statements: Set<String> = (if (condition is HasStatements) condition.statements else setOf())) : LogicRuleCondition() {

    /**
     * Statements are ignored here, so two conditions with the same step, key and constraint are
     * equal even if they were given different statement sets.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConstraintLogicRuleCondition) return false

        if (step != other.step) return false
        if (key != other.key) return false
        if (condition != other.condition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = step.hashCode()
        // A null key hashes to 0, which keeps the hash in line with equals, where null matches
        // only null.
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + condition.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConstraintLogicRuleCondition(step=$step, key=$key, condition=$condition)"
    }
}
