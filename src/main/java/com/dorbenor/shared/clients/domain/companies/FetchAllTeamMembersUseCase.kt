/*
 * Loads a team's companies from a repository query, publishes them sorted by name on a shared
 * result flow, and keeps publishing as the query's data changes. Both execute and searchOffline go
 * through initCompanyFetch, which reuses the live query for the same team or replaces it and
 * restarts the collecting job for a new one. Each live update passes through onChange, which emits
 * the full list and, while a search query is still set, reruns searchOffline so search results
 * follow the data. cancelSearch and cleanUp clear the search state, and cancelSearch also re-emits
 * the full list.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.sortByName
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * A use case that fetches all team members (companies/individuals) in a team (possibly offline)
 */
class FetchAllTeamMembersUseCase(val companyRepository: CompanyRepository) :
    BaseFetchDataUseCase<FetchAllTeamMembersUseCase.Params, FetchAllTeamMembersUseCase.Result>() {

    /**
     * Assigned only by initCompanyFetch and by the change collector, so readers outside those must
     * check isInitialized first, as cancelSearch does.
     */
    private lateinit var allCompanies: RealmResults<Company>
    private var searchQuery: String? = null // last searchQuery in open search session
    private var searchResults: List<Company>? = null // last search results
    private lateinit var teamId: String
    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute(params: Params) {
        try {
            notifyResult(Result.Loading)

            initCompanyFetch(params.teamId)

            val companies = allCompanies
            val updatedCompanies =
                companyRepository.populateDynamicAttributes(companies)
                    .sortByName()

            notifyResult(Result.Loaded(updatedCompanies, teamId))
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun searchOffline(query: String, teamId: String) {
        this.searchQuery = query
        // Cleared before the try block, so a search that throws leaves no stale results stored.
        this.searchResults = null

        try {
            notifyResult(Result.Loading)

            // since the search use case can be used directly w/o fetchAllTeamMembersUseCase
            // we need to check if we already have the allTeamMember query around
            initCompanyFetch(teamId)
            val searchResult = companyRepository.filter(allCompanies, query)
            this.searchResults = searchResult

            notifyResult(
                Result.LoadedSearch(
                    companyRepository.populateDynamicAttributes(searchResult!!).sortByName(),
                    query,
                    teamId
                )
            )
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun cancelSearch() {
        searchQuery = null
        searchResults = null
        if (this::allCompanies.isInitialized) {
            notifyResult(
                Result.Loaded(
                    companyRepository.populateDynamicAttributes(allCompanies)
                        .sortByName(),
                    teamId
                )
            )
        }
    }

    private fun initCompanyFetch(paramTeamId: String) {
        // Example: two calls with team "A" reuse one query and one job; a later call with "B"
        // replaces both.
        if (this::allCompanies.isInitialized && teamId == paramTeamId) {
            return
        }
        teamId = paramTeamId
        allCompanies = companyRepository.getAllTeamMembers(teamId)
        // Cancelling the old collector keeps updates from the previous team's query from being
        // emitted under the new teamId.
        job?.cancel()

        job = scope.launch {
            allCompanies.asFlow()
                .collect { changes ->
                    when (changes) {
                        is UpdatedResults -> {
                            // Keeps the stored query pointing at the latest snapshot, so later
                            // searches and cancelSearch work on current data.
                            allCompanies = changes.list
                            // Only updates after the first are forwarded, because execute and
                            // searchOffline already emit the initial result themselves.
                            onChange(
                                Result.Loaded(
                                    companyRepository.populateDynamicAttributes(changes.list)
                                        .sortByName(),
                                    teamId
                                )
                            )
                        }
                        else -> {}
                    }
                }
        }
    }

    private suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override suspend fun onChange(result: Result) {
        if (result is Result.LoadedSearch) {
            // on result set relevant search query and that is used to continue live search.
            searchResults = result.companies
            searchQuery = result.searchQuery
        }
        notifyResult(result)
        // During an open search, a live Loaded update is followed by a fresh LoadedSearch for the
        // same query, so subscribers see the full list first and then the filtered one.
        if (result is Result.Loaded) {
            val query = searchQuery
            if (query != null) {
                searchOffline(query, teamId)
            }
        }
    }

    override fun cleanUp() {
        super.cleanUp()
        searchQuery = null
        searchResults = null
    }

    class Params(val teamId: String)

    /**
     * execute and searchOffline emit Loading first, then either a loaded result or Error if any
     * step throws.
     */
    sealed class Result {
        data class Loaded(val companies: List<Company>, val teamId: String) : Result()
        data class LoadedSearch(val companies: List<Company>, val searchQuery: String, val teamId: String) : Result()
        object Loading : Result()
        object Error : Result()
    }
}
