/*
 * Publishes connected companies through a shared result flow. Its mutable state is a cached full
 * list, an optional search query with its results, and the current sort criteria. execute loads
 * the full list on first use and emits Loading and then Loaded. sortByCriteria and searchOffline
 * query the repository again and emit through postCurrentResult or onSearchResultsChanged.
 * initCompanyFetch starts a coroutine that re-sorts the cache on each repository update and
 * publishes it only while no search is active; cancelSearch clears the search state to return to
 * the full list.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.companyListSort
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria

import io.dorbenor.shared.domain.dtos.ContactType
import io.realm.kotlin.notifications.UpdatedResults

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllConnectedCompaniesUseCase(private val companyRepository: CompanyRepository) :
    BaseFetchListDataUseCase<FetchAllConnectedCompaniesUseCase.Result>() {
    /**
     * Cache of the full sorted list; execute refetches when it is null or empty.
     */
    private var allCompanies: List<Company>? = null

    private var searchQuery: String? = null
    private var searchResults: List<Company>? = null
    /**
     * Starts as Relevance with its default order and is replaced by any differing criteria passed
     * to the sort, search or fetch calls.
     */
    private var currentSortCriteria = SortCriteria(
        ContactSortType.Relevance,
        ContactSortType.Relevance.defaultSortOrder
    )

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    sealed class Result {
        data class Loaded(val companies: List<Company>) : Result()

        data class LoadedSearchResults(val companies: List<Company>, val searchQuery: String) : Result()

        object Loading : Result()

        object Error : Result()
    }

    /**
     * Clears only the search state, so allCompanies and the sort criteria remain and a later
     * execute reuses a non-empty cached list.
     */
    override fun cleanUp() {
        super.cleanUp()
        searchQuery = null
        searchResults = null
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            if (allCompanies.isNullOrEmpty()) {
                initCompanyFetch(currentSortCriteria)
            }
            // The !! relies on initCompanyFetch having set allCompanies; if the fetch throws,
            // control jumps to the catch and Error is emitted instead.
            notifyResult(Result.Loaded(allCompanies!!))
        } catch (exception: Exception) {
            log(exception)
            notifyResult(Result.Error)
        }
    }

    suspend fun sortByCriteria(criteria: SortCriteria) {
        if (currentSortCriteria != criteria) {
            currentSortCriteria = criteria
        }
        try {
            // While searching, only the search results are queried again with the new criteria,
            // and the full list and its watcher stay as they are.
            if (isSearchActive()) {
                searchResults = companyRepository.getAll(criteria, searchQuery)
            } else {
                initCompanyFetch(criteria)
            }
            postCurrentResult()
        } catch (exception: Exception) {
            log(exception)
            notifyResult(Result.Error)
        }
    }

    suspend fun searchOffline(query: String, sortCriteria: SortCriteria) {
        // Repeating the current query skips the repository and republishes the current state,
        // ignoring the sortCriteria passed in.
        if (query == searchQuery) {
            postCurrentResult()
            return
        }
        if (currentSortCriteria != sortCriteria) {
            currentSortCriteria = sortCriteria
        }
        searchQuery = query

        try {
            val searchResult = companyRepository.getAll(sortCriteria, query)
            searchResults = searchResult
            onSearchResultsChanged(searchResult, query)
        } catch (exception: Exception) {
            log(exception)
            notifyResult(Result.Error)
        }
    }

    /**
     * Unlike the other overload, this one neither checks for a repeated query nor updates
     * currentSortCriteria.
     */
    suspend fun searchOffline(
        query: String,
        excludeCompanies: List<String>,
        sortCriteria: SortCriteria,
        contactType: ContactType? = null
    ) {
        searchQuery = query
        try {
            val searchResult = companyRepository.getAllConnectedCompanies(query, excludeCompanies, sortCriteria, contactType)
            searchResults = searchResult
            onSearchResultsChanged(searchResult, query)
        } catch (exception: Exception) {
            log(exception)
            notifyResult(Result.Error)
        }
    }

    suspend fun cancelSearch() {
        searchQuery = null
        searchResults = null
        postCurrentResult()
    }

    suspend fun onSearchResultsChanged(searchResult: List<Company>, searchQuery: String) {
        notifyResult(
            Result.LoadedSearchResults(
                companies = companyRepository.populateDynamicAttributes(searchResult).companyListSort(currentSortCriteria),
                searchQuery = searchQuery
            )
        )
    }

    suspend fun postCurrentResult() {
        if (isSearchActive()) {
            // The !! relies on isSearchActive having just found both values non-null.
            onSearchResultsChanged(searchResults!!, searchQuery!!)
        } else {
            allCompanies?.let {
                notifyResult(Result.Loaded(it))
                return
            }
            // With no cached list, this falls back to execute, which emits Loading before the
            // fetched list.
            execute()
        }
    }

    suspend fun initCompanyFetch(criteria: SortCriteria) {
        if (criteria != currentSortCriteria) {
            currentSortCriteria = criteria
        }
        val results = companyRepository.getAll(currentSortCriteria, null)
        allCompanies = companyRepository.populateDynamicAttributes(results).companyListSort(currentSortCriteria)
        // Cancels the previous watcher so that at most one collection of repository changes runs
        // at a time.
        job?.cancel()

        // Re-sort and publish the company list whenever the stored results change
        job = scope.launch {
            // Only UpdatedResults trigger a refresh; other change types are ignored, because
            // allCompanies was already filled above.
            results.asFlow().collect { change ->
                when (change) {
                    is UpdatedResults -> {
                        allCompanies = companyRepository.populateDynamicAttributes(change.list).companyListSort(currentSortCriteria)
                        // The cache is updated even during a search, so cancelSearch later shows
                        // the latest list.
                        if (!isSearchActive()) {
                            onChange(Result.Loaded(allCompanies!!))
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    fun isSearchActive(): Boolean {
        // A failed first search leaves the query set but the results null, so the state still
        // reads as not searching.
        return searchQuery != null && searchResults != null
    }

    /**
     * Copies each emitted result into the state, so a later postCurrentResult replays the same
     * list or search.
     */
    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            allCompanies = result.companies
        }

        if (result is Result.LoadedSearchResults) {
            searchResults = result.companies
            searchQuery = result.searchQuery
        }

        notifyResult(result)
    }
}
