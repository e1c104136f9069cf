package io.dorbenor.shared.domain.automations.conditions

import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.rules.RuleSet
import kotlinx.serialization.Serializable

/**
 * Specifies a condition based on the outcome of matching a provided [RuleSet] against a set of [DocumentApiDTO]s.
 */
@Serializable
public data class DocumentRuleSetCondition(
    /**
     * The set of rules to match this condition against.
     */
    public val ruleSet: RuleSet,
) : AutomationCondition<DocumentApiDTO>
