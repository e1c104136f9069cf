/*
 * Serves the local list of showable companies, and searches over local and remote companies,
 * through one shared result flow. execute() opens a live repository query once; its updates are
 * re-emitted as Loaded and rerun the last remembered search. Each search first emits local
 * matches. When online with a non-empty query, it also fetches remote companies, maps them to
 * Company objects and drops any whose fId is already local. It then emits local plus remote
 * results sorted by lowercase name. The query, contact type and local results live in fields that
 * cleanUp() clears.
 */
package com.dorbenor.shared.clients.domain.companies

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.company.Contact
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.sortByName
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.ContactType
import io.dorbenor.shared.domain.dtos.PublicCompanyApiDTO
import io.dorbenor.shared.http.CompanyApi
import io.dorbenor.shared.http.PagingList
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllCompaniesUseCase(
    private val companyRepository: CompanyRepository,
    private val companyApi: CompanyApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseFetchListDataUseCase<FetchAllCompaniesUseCase.Result>() {
    /**
     * States sent to collectors: Loading before each operation, Loaded for the full list,
     * LoadedSearchResults carrying the query and contact filter used, and Error when an exception
     * is caught.
     */
    sealed class Result {
        object Loading : Result()
        data class LoadedSearchResults(
            val companies: List<Company>,
            val searchQuery: String,
            val contactType: ContactType?,
        ) : Result()

        data class Loaded(val companies: List<Company>) : Result()
        object Error : Result()
    }

    private val combinedSearchResults: ArrayList<Company> by lazy { arrayListOf() }
    /**
     * Holds the filtered remote matches of the latest search; searchLocal and cleanUp empty it.
     */
    private val onlineSearchResults: ArrayList<Company> by lazy { arrayListOf() }

    /**
     * Set on the first execute(); the isInitialized check keeps later calls from opening a second
     * live query.
     */
    private lateinit var allCompanies: RealmResults<Company>
    /**
     * Last search and its filter, kept so onChange can repeat the search when the live list
     * changes; a null query means nothing is repeated.
     */
    private var localSearchResults: List<Company>? = null
    private var query: String? = null
    private var contactType: ContactType? = null

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override suspend fun execute() {
        try {
            notifyResult(Result.Loading)
            if (!::allCompanies.isInitialized) {
                initCompanyFetch()
            }
            notifyResult(Result.Loaded(allCompanies))
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    private fun initCompanyFetch() {
        allCompanies = companyRepository.getAllShowableCompanies("")
        // Cancels any earlier collector so only one subscription reassigns allCompanies.
        job?.cancel()
        job = scope.launch {
            allCompanies.asFlow().collect {
                // Only UpdatedResults are forwarded; the first, initial emission is skipped
                // because execute() emits Loaded itself.
                if (it is UpdatedResults) {
                    allCompanies = it.list
                    onChange(Result.Loaded(it.list))
                }
            }
        }
    }

    suspend fun search(searchQuery: String) {
        try {
            notifyResult(Result.Loading)
            searchLocal(searchQuery)
            // Offline or with an empty query, the local results emitted by searchLocal remain the
            // last emission.
            if (!networkStatusProvider.isOnline() || searchQuery.isEmpty()) return
            val result: PagingList<PublicCompanyApiDTO> =
                companyApi.searchCompany(searchQuery).execute()
            val mappedResult = mapToNative(searchQuery, result)
            // For example, local fIds A and B and remote results B and C leave only C.
            val filteredOnlineSearchResults = filterOnlineCompanies(mappedResult)
            onlineSearchResults.addAll(filteredOnlineSearchResults)
            onSearchResultsChanged(
                offlineSearchResults = localSearchResults ?: emptyList(),
                onlineSearchResults = filteredOnlineSearchResults,
                searchQuery = searchQuery,
                sortAlphabetically = true,
            )
        } catch (e: Exception) {
            e.log()
            // Cancellation is logged but never reported as Error.
            if (e !is CancellationException) notifyResult(Result.Error)
        }
    }

    /**
     * Resets all search state before querying, so results from a previous search never mix in.
     */
    private suspend fun searchLocal(searchQuery: String, contactType: ContactType? = null) {
        combinedSearchResults.clear()
        onlineSearchResults.clear()
        localSearchResults = null
        query = searchQuery
        this.contactType = contactType

        // search locals
        val allCompanies = when (contactType) {
            // PERSON also matches ME entries; null or any other value queries without a type
            // filter.
            ContactType.PERSON -> {
                companyRepository.getAllCompanies(searchQuery, setOf(ContactType.PERSON, ContactType.ME))
            }
            ContactType.COMPANY -> {
                companyRepository.getAllCompanies(searchQuery, setOf(ContactType.COMPANY))
            }
            ContactType.ME -> {
                companyRepository.getAllCompanies(searchQuery, setOf(ContactType.ME))
            }
            else -> {
                companyRepository.getAllCompanies(searchQuery)
            }
        }

        // Reset the replay cache before emitting the new local results
        localSearchResults = allCompanies
        // Clears earlier emissions such as Loading from the replay cache, so a late collector
        // receives these local results.
        resultSharedFlow.resetReplayCache()
        notifyResult(Result.LoadedSearchResults(localSearchResults!!.sortByName(), searchQuery, contactType))
    }

    suspend fun search(searchQuery: String, contactType: ContactType?) {
        try {
            notifyResult(Result.Loading)
            combinedSearchResults.clear()
            searchLocal(searchQuery, contactType)
            if (!networkStatusProvider.isOnline() || searchQuery.isEmpty()) return
            val result: PagingList<PublicCompanyApiDTO> =
                companyApi.searchCompany(searchQuery).execute()

            val mappedResult = mapToNative(searchQuery, result)

            // Exact match, so a null contactType keeps only remote companies whose contactType is
            // null.
            val filteredContactType = ArrayList(mappedResult.filter {
                it.contactType == contactType
            })

            val filteredOnlineSearchResults = filterOnlineCompanies(filteredContactType)

            onlineSearchResults.addAll(filteredOnlineSearchResults)

            onSearchResultsChanged(
                offlineSearchResults = localSearchResults ?: emptyList(),
                onlineSearchResults = filteredOnlineSearchResults,
                searchQuery = searchQuery,
                sortAlphabetically = true,
                contactType = contactType
            )
        } catch (e: Exception) {
            e.log()
            if (e !is CancellationException) notifyResult(Result.Error)
        }
    }

    private suspend fun mapToNative(
        query: String,
        result: PagingList<PublicCompanyApiDTO>
    ): ArrayList<Company> {
        val companies = arrayListOf<Company>()
        // Maps each DTO by position into a new Company with its own main Contact.
        repeat(result.size) {
            val companyListDTO = result[it]
            val company = Company()
            company.copyFrom(companyListDTO, true)
            company.mainContact = Contact()
            company.mainContact!!.copyFrom(companyListDTO.mainContact, true)
            // Back-reference from the contact to its company.
            company.mainContact!!.company = company
            companies.add(company)
        }

        return companies
    }

    /**
     * Returns an empty list for null; otherwise it removes local duplicates from the passed list
     * itself and returns that same list.
     */
    private fun filterOnlineCompanies(onlineSearchResults: ArrayList<Company>?): ArrayList<Company> {
        if (onlineSearchResults == null) return arrayListOf()
        // With no local results, there is nothing to deduplicate against.
        if (localSearchResults.isNullOrEmpty()) return onlineSearchResults
        onlineSearchResults.removeAll { onlineDocument ->
            localSearchResults!!.any { it.fId == onlineDocument.fId }
        }
        return onlineSearchResults
    }

    private suspend fun onSearchResultsChanged(
        offlineSearchResults: List<Company>,
        onlineSearchResults: List<Company>,
        searchQuery: String,
        sortAlphabetically: Boolean = false,
        contactType: ContactType? = null
    ) {
        combinedSearchResults.clear()
        val search = ArrayList<Company>()
        search.addAll(offlineSearchResults)
        search.addAll(onlineSearchResults)

        // Both callers pass true; otherwise the order is by documentCounter, highest first.
        val sortedSearchResults = if (sortAlphabetically) {
            search.sortedBy { it.companyName.lowercase() }
        } else {
            search.sortedByDescending { it.documentCounter }
        }

        // Emits directly rather than through onChange, so localSearchResults is not replaced by
        // the merged list.
        resultSharedFlow.emit(Result.LoadedSearchResults(sortedSearchResults, searchQuery, contactType))
    }

    /**
     * Receives live list updates; a LoadedSearchResults value also becomes the local result set
     * used to deduplicate remote results.
     */
    override suspend fun onChange(result: Result) {
        // store locals for online search
        if (result is Result.LoadedSearchResults) localSearchResults = result.companies

        resultSharedFlow.emit(result)

        // After a fresh full list, reruns the remembered search so search results reflect the
        // changed data.
        if (result is Result.Loaded) {
            val searchQuery = query ?: return
            contactType?.let {
                search(searchQuery,it)
            } ?: search(searchQuery)
        }
    }

    override fun cleanUp() {
        // Clears the base state first, then forgets the search so later list updates trigger no
        // search.
        super.cleanUp()
        combinedSearchResults.clear()
        onlineSearchResults.clear()
        localSearchResults = null
        query = null
        contactType = null
    }

    /**
     * Emits without touching the replay cache or any search state.
     */
    private suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }
}
