/*
 * Gives the default tax export category for a document and tax account by delegating to
 * CategoryRuleEvaluator. getDefaultCategory returns the evaluator's Operation unchanged, so
 * nothing is run or awaited here, and its result may be null.
 */
package com.dorbenor.shared.clients.domain.documents

import com.dorbenor.shared.clients.data.repository.account.ForeignAccountRepository
import com.dorbenor.shared.clients.data.repository.document.DocumentRepository

import io.dorbenor.shared.async.Operation
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.foreignAccounts.TaxesAccountDTO
import io.dorbenor.shared.domain.rules.CategoryRuleEvaluator
import io.dorbenor.shared.domain.taxes.TaxesExportCategory

class FetchDocTaxCategoryUseCase (
    private val categoryRuleEvaluator: CategoryRuleEvaluator,
    private val documentRepository: DocumentRepository,
    private val accountRepository: ForeignAccountRepository,
) {

    fun getDefaultCategory(document: DocumentApiDTO, account: TaxesAccountDTO): Operation<TaxesExportCategory?> =
        categoryRuleEvaluator.findExportCategory(document, account)

}
