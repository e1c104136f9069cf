/*
 * Holds an ordered list of logic rules and exposes the union of their statements, deduplicated
 * into a set; an empty list yields an empty set.
 */
package io.dorbenor.shared.logic.rules

import io.dorbenor.shared.domain.HasStatements
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class RequestActionRuleContainer(
    val logicRules: List<LogicRule> = emptyList()
) : HasStatements{

    @Transient
    override val statements: Set<String> = logicRules.flatMap { it.statements }.toSet()
}
