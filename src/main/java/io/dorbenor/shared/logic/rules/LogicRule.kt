/*
 * Pairs a condition with its actions and merges the statements both of them refer to into one set.
 */
package io.dorbenor.shared.logic.rules

import io.dorbenor.shared.domain.HasStatements
import io.dorbenor.shared.domain.common.MyObjectId
import io.dorbenor.shared.logic.action.LogicAction
import io.dorbenor.shared.logic.condition.LogicRuleCondition
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class LogicRule(
    val condition: LogicRuleCondition,
    val actions: List<LogicAction>,
) : HasStatements {
    /**
     * Not serialized, so each decoded copy gets a new id; declared in the body, it is left out of
     * equals and hashCode.
     */
    @Transient
    val fceId: String = MyObjectId.get().toString()

    @Transient
    override val statements: Set<String> = condition.statements + actions.flatMap { it.statements }
}
