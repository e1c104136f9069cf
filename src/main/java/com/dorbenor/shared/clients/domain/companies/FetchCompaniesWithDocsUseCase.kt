/*
 * Publishes a sorted list of companies that have documents, each paired with the company its
 * teamId points to, through the shared flow held by the base use case. execute emits Loading,
 * loads the live Realm results and starts a collector job that re-emits on each update, then posts
 * the first list itself. searchOffline and cancelSearch switch the output between a one-shot
 * search list and the live list. The search state is kept in searchQuery and searchResults, and
 * cleanUp clears it along with the base state.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.CompanyInfo
import com.dorbenor.shared.clients.data.model.enums.ContactSortType
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.companyListSort
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.realm.kotlin.notifications.InitialResults
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchCompaniesWithDocsUseCase(private val companyRepository: CompanyRepository) : BaseFetchListDataUseCase<FetchCompaniesWithDocsUseCase.Result>() {
    sealed class Result {
        object Loading : Result()
        data class Loaded(val companies: List<CompanyInfo>) : Result()
        object Error : Result()
        data class LoadedSearchResults(val companies: List<CompanyInfo>, val searchQuery: String) : Result()
    }

    private val defaultCriteria = SortCriteria(ContactSortType.Relevance)
    /**
     * Set only by initCompanyFetch, so postCurrentResult checks isInitialized before reading it.
     */
    private lateinit var allCompanies: RealmResults<Company>
    private var searchQuery: String? = null
    private var searchResults: List<Company>? = null

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    override fun cleanUp() {
        super.cleanUp()
        searchQuery = null
        searchResults = null
    }

    private suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            initCompanyFetch()
            // The first list is built in its own coroutine on scope, so execute returns once the
            // collector is running. Failures there are emitted as Error instead of reaching
            // execute's catch.
            scope.launch {
                try {
                    onListChanged(allCompanies)
                } catch (e: Exception) {
                    e.log()
                    notifyResult(Result.Error)
                }
            }
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun searchOffline(query: String) {
        // Repeating the current query skips the repository and re-posts the current state. For
        // example, searching "ab" twice queries only once.
        if (query != searchQuery) {
            searchQuery = query
            try {
                searchResults = companyRepository.getAllWithDocuments(defaultCriteria, query)
                onSearchResultsChanged(searchResults!!, query)
            } catch (e: Exception) {
                // Clearing the query lets the same query be retried later instead of only
                // re-posting.
                searchQuery = null
                e.log()
                notifyResult(Result.Error)
            }
        } else {
            postCurrentResult()
        }
    }

    suspend fun cancelSearch() {
        searchQuery = null
        searchResults = null
        postCurrentResult()
    }

    private suspend fun onSearchResultsChanged(searchResult: List<Company>, searchQuery: String) {
        val rawCompanies = companyRepository.populateDynamicAttributes(searchResult)
        // Sorting by the Relevance criteria happens before pairing, so the emitted order is the
        // sort order.
        val companies = rawCompanies.companyListSort(defaultCriteria).map { company ->
            val associatedClient = fetch(company.teamId)
            CompanyInfo(company, associatedClient)
        }
        notifyResult(Result.LoadedSearchResults(companies, searchQuery))
    }

    private suspend fun onListChanged(list: List<Company>) {
        val rawCompanies = companyRepository.populateDynamicAttributes(list)
        val companies = rawCompanies.companyListSort(defaultCriteria).map { company ->
            val associatedClient = fetch(company.teamId)
            CompanyInfo(company, associatedClient)
        }
        notifyResult(Result.Loaded(companies))
    }

    private suspend fun postCurrentResult() {
        when {
            // A search counts only when both query and results are set. Otherwise the live list is
            // used if it is loaded, and a full execute runs if it is not.
            isSearchActive() -> {
                onSearchResultsChanged(searchResults!!, searchQuery!!)
            }
            ::allCompanies.isInitialized -> {
                onListChanged(allCompanies)
            }
            else -> {
                execute()
            }
        }
    }

    private suspend fun initCompanyFetch() {
        allCompanies = companyRepository.getAllWithDocuments(defaultCriteria, null)

        // Cancelling the previous job keeps a single collector, so calling execute again does not
        // emit each update twice.
        job?.cancel()
        job = scope.launch {
            allCompanies.asFlow().collect { changes ->
                when(changes) {
                    is InitialResults -> {
                        // The initial list is posted by execute()
                    }

                    is UpdatedResults -> {
                        // Replacing the stored results with the updated list keeps later
                        // postCurrentResult calls in step with the database.
                        allCompanies = changes.list
                        try {
                            onListChanged(allCompanies)
                        } catch (e: Exception) {
                            e.log()
                            notifyResult(Result.Error)
                        }
                    }
                }
            }
        }
    }

    private fun fetch(teamId: String?): Company? {
        // A null teamId yields null without a repository call.
        return teamId?.let { companyRepository.fetch(it) }
    }

    private fun isSearchActive(): Boolean {
        return searchQuery != null && searchResults != null
    }

    override suspend fun onChange(result: Result) {
        // Search results arriving from outside become the current search. A later cancelSearch, or
        // a repeat of that query, then behaves as if searchOffline had produced them.
        if (result is Result.LoadedSearchResults) {
            searchResults = result.companies.map { it.company }
            searchQuery = result.searchQuery
        }

        notifyResult(result)
    }
}
