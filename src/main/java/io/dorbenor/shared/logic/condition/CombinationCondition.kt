/*
 * Serializable condition that groups nested LogicRuleConditions under one Combination, so
 * conditions can nest into a tree. Its statements set is the union of every child's statements,
 * built once when the object is created.
 */
package io.dorbenor.shared.logic.condition

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("CombinationCondition")
class CombinationCondition(
    val combination: Combination,
    val conditions: List<LogicRuleCondition>,
) : LogicRuleCondition() {
    // Derived from the nested conditions, so it is not serialized
    @Transient
    override val statements = conditions.flatMap { it.statements }.toSet()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinationCondition) return false

        if (combination != other.combination) return false
        // List equality depends on order, so the same children in a different order are not equal;
        // statements is left out because it follows from conditions.
        if (conditions != other.conditions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = combination.hashCode()
        result = 31 * result + conditions.hashCode()
        return result
    }

    override fun toString(): String {
        return "CombinationCondition(combination=$combination, conditions=$conditions)"
    }
}
