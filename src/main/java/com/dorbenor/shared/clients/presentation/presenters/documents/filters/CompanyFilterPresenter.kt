/*
 * Turns results from the companies-with-documents use case into company list states, and emits the
 * chosen company filter when the user submits. On construction it starts collecting the use case's
 * result flow and triggers an initial fetch, both in the inherited scope. search switches between
 * offline search and a full reload. Every result passes through onCompaniesStateChange, which
 * attaches the current companyFilter so the list can mark the selection. destroy releases the use
 * case after the base cleanup.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.companies.FetchCompaniesWithDocsUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class CompanyFilterPresenter(
    val fetchCompaniesWithDocsUseCase: FetchCompaniesWithDocsUseCase
) : BaseFilterPresenter() {

    sealed class CompanyListState {
        data class Loaded(
            val companies: List<CompanyInfo>,
            val companyFilter: DocumentFilter.Company?
        ) : CompanyListState()

        data class ShowNothingFoundForQuery(
            val query: String
        ) : CompanyListState()

        object ShowNothingFound : CompanyListState()
        object ShowError : CompanyListState()
        object ShowLoading : CompanyListState()
    }

    sealed class ViewState {
        data class ShowFilter(val companyFilter: DocumentFilter.Company) : ViewState()
    }

    /**
     * Set from outside. While it is null, onSubmit emits nothing and Loaded states carry no
     * selection.
     */
    var companyFilter: DocumentFilter.Company? = null

    /**
     * This shared flow has no replay, so states emitted before the view subscribes are lost. emit
     * suspends until every current subscriber has taken the value.
     */
    val companyListState: MutableSharedFlow<CompanyListState> by lazy { MutableSharedFlow() }

    val screenState by lazy { MutableSharedFlow<ViewState>() }

    /**
     * These are two separate coroutines because collect never returns, so placing the fetch after
     * it in one coroutine would never run it.
     */
    init {
        // Forward every use case result to the company list state
        scope.launch {
            fetchCompaniesWithDocsUseCase.result.collect { onCompaniesStateChange(it) }
        }
        scope.launch {
            fetchCompaniesWithDocsUseCase.execute()
        }
    }

    override fun destroy() {
        super.destroy()
        fetchCompaniesWithDocsUseCase.cleanUp()
    }

    /**
     * Emits ShowFilter only when companyFilter is non-null.
     */
    fun onSubmit() {
        scope.launch {
            companyFilter?.let {
                screenState.emit(
                    ViewState.ShowFilter(it)
                )
            }
        }
    }

    /**
     * An empty query, such as after the search box is cleared, reloads the full list instead of
     * searching offline.
     */
    fun search(query: String) {
        scope.launch {
            if (query.isNotEmpty()) {
                fetchCompaniesWithDocsUseCase.searchOffline(query)
            } else {
                fetchCompaniesWithDocsUseCase.execute()
            }
        }
    }

    /**
     * An empty Loaded gives ShowNothingFound. Empty search results give ShowNothingFoundForQuery
     * with that query, so "acme" with no match yields ShowNothingFoundForQuery("acme"). Non-empty
     * results of either kind become Loaded with the current filter.
     */
    fun onCompaniesStateChange(result: FetchCompaniesWithDocsUseCase.Result) {
        scope.launch {
            when (result) {
                is FetchCompaniesWithDocsUseCase.Result.Loaded ->
                    if (result.companies.isNotEmpty()) {
                        companyListState.emit(
                            CompanyListState.Loaded(
                                result.companies,
                                companyFilter = companyFilter
                            )
                        )
                    } else {
                        companyListState.emit(CompanyListState.ShowNothingFound)
                    }
                is FetchCompaniesWithDocsUseCase.Result.LoadedSearchResults ->
                    if (result.companies.isNotEmpty()) {
                        companyListState.emit(
                            CompanyListState.Loaded(
                                result.companies,
                                companyFilter = companyFilter
                            )
                        )
                    } else {
                        companyListState.emit(
                            CompanyListState.ShowNothingFoundForQuery(
                                result.searchQuery
                            )
                        )
                    }
                FetchCompaniesWithDocsUseCase.Result.Error ->
                    companyListState.emit(CompanyListState.ShowError)

                FetchCompaniesWithDocsUseCase.Result.Loading ->
                    companyListState.emit(CompanyListState.ShowLoading)
            }
        }
    }
}
