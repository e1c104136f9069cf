/*
 * Chooses the tax export category for a document, and turns category rule sets into storage query
 * criteria. findExportCategoryExt first reuses the category already recorded in the document's
 * export information for the account. If there is none, it evaluates each category's rule set
 * asynchronously through Operation values and falls back to the first category. Evaluation has
 * three levels: a rule set matches if any rule matches, a rule if all its conditions match, and a
 * condition by applying its operator to a field value. The top-level extension functions build
 * QueryCriterion trees from the same rule sets instead of evaluating them.
 */
package io.dorbenor.shared.domain.rules

import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.logging.Logger
import io.dorbenor.shared.logging.LoggerFactory
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.QueryOperationField
import io.dorbenor.shared.storage.query.evaluate
import io.dorbenor.shared.storage.query.not

class CategoryRuleEvaluator(
    contactStorage: StorageService<ContactApiDTO>,
    reminderStorage: StorageService<ReminderApiDTO>
) {

    /**
     * Built once from both storages; every non-combination condition reads its field value through
     * it.
     */
    private val documentFieldValueExtractor = DocumentFieldValueExtractor(contactStorage, reminderStorage)

    fun findExportCategory(
        documentApiDTO: DocumentApiDTO,
        account: TaxesAccountDTO
    ): Operation<TaxesExportCategory?> =
        findExportCategoryExt(
            documentApiDTO,
            account.categories,
            account.remoteAccountId
        )

    /**
     * The earlier export for this account comes before rule matching, which comes before the
     * first-category fallback. The result is null only when nothing matches and categories is
     * empty.
     */
    fun findExportCategoryExt(
        document: DocumentApiDTO,
        categories: List<TaxesExportCategory>,
        accountId: String?
    ): Operation<TaxesExportCategory?> {
        // A null accountId skips the stored export history entirely.
        val lastCategory = accountId?.let {
            findLastCategory(document, categories, it)
        }
        return if (lastCategory != null) {
            Operation.just(lastCategory)
        } else {
            findExportCategoryWithoutFallback(document, categories).map { exportCategory ->
                exportCategory ?: categories.firstOrNull()
            }
        }
    }

    // even without fallback (first category), a category can only be found if at least
    // one rule is defined. There wouldn't be a match otherwise.
    fun findExportCategoryWithoutFallback(
        documentApiDTO: DocumentApiDTO,
        categories: List<TaxesExportCategory>
    ): Operation<TaxesExportCategory?> =
        Operations.collectAll(
            categories.map { category ->
                matchesExt(documentApiDTO, category.ruleSet).map { category to it }
            }
        ) { exportCategoryMatches ->
            exportCategoryMatches.find { it.second }?.first
        }

    /**
     * Takes the last export entry for accountId, reads its remote category id and returns the last
     * category with that remoteId. Any missing step gives null, e.g. when the stored id matches no
     * current category.
     */
    fun findLastCategory(
        document: DocumentApiDTO,
        categories: List<TaxesExportCategory>,
        accountId: String
    ): TaxesExportCategory? =
        document.attributes.get(DocumentExportInformationTypeContainer.taxesExportType)
            ?.lastOrNull {
                it.get(DocumentExportInformationTypeContainer.remoteAccountId) == accountId
            }
            ?.get(DocumentExportInformationTypeContainer.remoteCategoryId)
            ?.let { remoteCategoryId ->
                categories.lastOrNull { category ->
                    category.remoteId == remoteCategoryId
                }
            }

    /**
     * Any matching rule is enough, and every rule is evaluated before the results are combined. An
     * empty rule set never matches.
     */
    fun matchesExt(document: DocumentApiDTO, ruleSet: RuleSet): Operation<Boolean> =
        if (ruleSet.rules.isNotEmpty()) {
            Operations.collectAll(ruleSet.rules.map { rule ->
                matches(document, rule)
            }) { ruleMatches -> ruleMatches.any { it } }
        } else Operation.just(false)

    /**
     * Conditions are combined with AND. A rule with no conditions returns false rather than
     * matching vacuously.
     */
    fun matches(
        document: DocumentApiDTO,
        rule: Rule
    ): Operation<Boolean> =
        if (rule.conditions.isNotEmpty()) {
            Operations.collect(
                rule.conditions.map { condition ->
                    matches(document, condition)
                }
            ) { ruleCondition -> ruleCondition.all { it } }
        } else Operation.just(false)

    /**
     * For COMBINATION, the operator gets the list of nested match results; for any other field, it
     * gets the value extracted from the document.
     */
    fun matches(
        document: DocumentApiDTO,
        criterion: QueryCriterion
    ): Operation<Boolean> {
        // a combination holds nested criteria, which are evaluated recursively
        val fieldValue = if (criterion.field == QueryOperationField.COMBINATION) {
            // The value must hold QueryCriterion elements; the cast checks only that it is a
            // Collection.
            val combinations = criterion.value as Collection<QueryCriterion>
            Operations.collect(combinations.map {
                matches(document, it)
            })
        } else documentFieldValueExtractor.getValue(document, criterion.field)

        return fieldValue.map { value ->
            criterion.operator.evaluate(value, criterion.value)
        }
    }
}

private val log: Logger = LoggerFactory.getLogger(CategoryRuleEvaluator::class)

/**
 * Matches documents that no category of any given account would match: the OR of all rule sets,
 * negated. Returns null when no rule set yields a criterion, e.g. for an empty list.
 */
fun List<TaxesAccountDTO>.toNoMatchingCategoryCriterion(): QueryCriterion? {
    val ruleSets = flatMap { taxesAccountDTO -> taxesAccountDTO.categories.map { it.ruleSet } }
    return ruleSetToCriterion(ruleSets)?.not()
}

/**
 * Several rules are combined with OR. With previousRules, none of those may match either: previous
 * [A, B] and own rules C give AND(NOT A, NOT B, C). Previous rule sets without a criterion are
 * dropped.
 */
internal fun RuleSet.toCriterion(previousRules: List<RuleSet> = listOf()): QueryCriterion? {
    var criterion = rules.map(Rule::toCriterion)
        .let {
            when {
                // With no rules there is no criterion, and the return skips the previous-rules
                // step.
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

/**
 * Each rule set is converted without previousRules, so an earlier rule set does not exclude the
 * later ones here.
 */
internal fun ruleSetToCriterion(ruleSets: List<RuleSet>): QueryCriterion? {
    // without any criterion there is nothing to match against, so null is returned
    return ruleSets.mapNotNull(RuleSet::toCriterion).takeIf { it.isNotEmpty() }?.let { QueryCriterion.or(it) }
}

/**
 * A single condition is used as it is; any other count, zero included, becomes QueryCriterion.and
 * of the conditions.
 */
internal fun Rule.toCriterion(): QueryCriterion =
    if (conditions.size == 1) {
        conditions[0]
    } else {
        QueryCriterion.and(conditions)
    }
