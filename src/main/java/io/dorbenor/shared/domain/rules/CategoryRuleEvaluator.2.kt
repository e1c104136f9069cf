package io.dorbenor.shared.domain.rules

import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.LoggerFactory
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.not

private val log: Logger = LoggerFactory.getLogger(CategoryRuleEvaluator::class)

/**
 * Collects the rule sets of every category of every account and negates their OR, so the criterion
 * matches documents that no category would claim. Null when no rule set yields a criterion.
 */
fun List<TaxesAccountDTO>.toNoMatchingCategoryCriterion(): QueryCriterion? {
    val ruleSets = flatMap { taxesAccountDTO -> taxesAccountDTO.categories.map { it.ruleSet } }
    return ruleSetToCriterion(ruleSets)?.not()
}

/**
 * Rules are OR'ed. A rule set without rules gives null, and its previous rules are then ignored
 * too.
 */
internal fun RuleSet.toCriterion(previousRules: List<RuleSet> = listOf()): QueryCriterion? {
    var criterion = rules.map(Rule::toCriterion)
        .let {
            when {
                it.isEmpty() -> null
                it.size == 1 -> it.first()
                else -> QueryCriterion.or(it)
            }
        } ?: return null

    // none of the previous rule sets may match
    criterion = previousRules.mapNotNull { it.toCriterion()?.not() }
        .takeIf { it.isNotEmpty() }
        ?.let { QueryCriterion.and(it + criterion) } ?: criterion
    return criterion
}

internal fun ruleSetToCriterion(ruleSets: List<RuleSet>): QueryCriterion? {
    // without any criterion there is nothing to match against, so null is returned
    return ruleSets.mapNotNull(RuleSet::toCriterion).takeIf { it.isNotEmpty() }?.let { QueryCriterion.or(it) }
}

/**
 * All conditions must hold. A single condition is returned unwrapped instead of being put in a
 * one-element AND.
 */
internal fun Rule.toCriterion(): QueryCriterion =
    if (conditions.size == 1) {
        conditions[0]
    } else {
        QueryCriterion.and(conditions)
    }
