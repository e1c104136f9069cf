package io.dorbenor.shared.domain.rules

import io.dorbenor.dynamicAttributes.shared.document.taxesExport.DocumentExportInformationTypeContainer
import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.async.Operations
import io.dorbenor.shared.domain.dtos.ContactApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.ReminderApiDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.taxes.TaxesExportCategory
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.storage.query.QueryCriterion
import io.dorbenor.shared.storage.query.QueryOperationField
import io.dorbenor.shared.storage.query.evaluate

class CategoryRuleEvaluator(
    contactStorage: StorageService<ContactApiDTO>,
    reminderStorage: StorageService<ReminderApiDTO>
) {

    private val documentFieldValueExtractor = DocumentFieldValueExtractor(contactStorage, reminderStorage)

    fun findExportCategory(
        documentApiDTO: DocumentApiDTO,
        account: TaxesAccountDTO
    ): Operation<TaxesExportCategory> =
        findExportCategoryExt(
            documentApiDTO,
            account.categories,
            account.remoteAccountId
        )

    fun findExportCategoryExt(
        document: DocumentApiDTO,
        categories: List<TaxesExportCategory>,
        accountId: String?
    ): Operation<TaxesExportCategory> {
        // A category recorded by an earlier export to this account wins over rule matching;
        // without an account id this lookup is skipped.
        val lastCategory = accountId?.let {
            findLastCategory(document, categories, it)
        }
        return if (lastCategory != null) {
            Operation.just(lastCategory)
        } else {
            // With no stored category, use the first category whose rules match, else the first
            // category in the list.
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
     * Takes the latest export record for this account, then the last category with its remote id;
     * null if either is missing.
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
     * Rules are OR-ed, so one matching rule suffices. An empty rule set never matches.
     */
    fun matchesExt(document: DocumentApiDTO, ruleSet: RuleSet): Operation<Boolean> =
        if (ruleSet.rules.isNotEmpty()) {
            Operations.collectAll(ruleSet.rules.map { rule ->
                matches(document, rule)
            }) { ruleMatches -> ruleMatches.any { it } }
        } else Operation.just(false)

    /**
     * Conditions within a rule are AND-ed; a rule without conditions never matches.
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

    fun matches(
        document: DocumentApiDTO,
        criterion: QueryCriterion
    ): Operation<Boolean> {
        // a combination holds nested criteria, which are evaluated recursively
        val fieldValue = if (criterion.field == QueryOperationField.COMBINATION) {
            // For a combination, the criterion value must be a collection of nested criteria.
            val combinations = criterion.value as Collection<QueryCriterion>
            // The nested match results become the value the operator then evaluates.
            Operations.collect(combinations.map {
                matches(document, it)
            })
        } else documentFieldValueExtractor.getValue(document, criterion.field)

        return fieldValue.map { value ->
            criterion.operator.evaluate(value, criterion.value)
        }
    }
}
