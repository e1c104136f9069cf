/*
 * Turns a company's documents into one-shot UI events on a shared flow. The getData and showData
 * overrides load the company's documents from the view model and emit a ShowDocuments state with
 * the total count and the first maxElements documents in a single section. onDocumentClick emits a
 * navigation event. Both paths go through updateViewState, which emits from a coroutine launched
 * in the given scope.
 */
package com.dorbenor.shared.clients.presentation.presenters.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.presentation.viewModels.companies.CompanyDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlin.math.min

class CompanyDocumentsPresenter(
    company: Company,
    viewModel: CompanyDetailViewModel,
    maxElements: Int,
    scope: CoroutineScope,
) : BaseCompanyAssociatedPresenter<Document>(
    company,
    viewModel,
    maxElements,
    scope,
) {

    sealed class CompanyDocumentState {
        /**
         * documentsSize is the full list size, which can exceed the number of documents in
         * sections; the map keeps section insertion order.
         */
        data class ShowDocuments(
            val documentsSize: Int,
            val sections : LinkedHashMap<String, List<Document>>,
        ) : CompanyDocumentState()

        data class NavigateToDocument(val document: Document) : CompanyDocumentState()
    }

    val _companyDocumentState by lazy { MutableSharedFlow<CompanyDocumentState>() }
    val companyDocumentState: SharedFlow<CompanyDocumentState>
        get() = _companyDocumentState

    override fun getData(): List<Document> =
        viewModel.getDocumentsForCompany(company)

    override fun showData(data: List<Document>) {
        val toIndex = min(maxElements, data.size)
        // Copy the visible range into a new list under a single unnamed section
        val sections = linkedMapOf("" to listOf(*data.subList(0, toIndex).toTypedArray()))
        updateViewState(
            CompanyDocumentState.ShowDocuments(
                data.size, sections
            )
        )
    }

    /**
     * A null document emits nothing.
     */
    fun onDocumentClick(document: Document?) {
        if (document != null) {
            updateViewState(CompanyDocumentState.NavigateToDocument(document))
        }
    }

    /**
     * The flow has no replay, so an event emitted while nobody collects is dropped.
     */
    fun updateViewState(state: CompanyDocumentState) {
        scope.launch { _companyDocumentState.emit(state) }
    }
}
