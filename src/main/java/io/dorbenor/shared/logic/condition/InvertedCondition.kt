/*
 * Serializable wrapper around a single LogicRuleCondition that takes its equality, hash and
 * statements from the wrapped condition.
 */
package io.dorbenor.shared.logic.condition

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable()
@SerialName("InvertedCondition")
class InvertedCondition(val condition: LogicRuleCondition) : LogicRuleCondition() {
    /**
     * This is read on each access rather than stored, so it always reflects the wrapped
     * condition's set.
     */
    override val statements: Set<String>
        get() = condition.statements

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvertedCondition) return false

        if (condition != other.condition) return false

        return true
    }

    override fun hashCode(): Int {
        // This gives the same hash as the wrapped condition alone, but the two still differ under
        // equals because equals requires an InvertedCondition.
        return condition.hashCode()
    }

    override fun toString(): String {
        return "InvertedCondition(condition=$condition)"
    }
}
