/*
 * Keeps a list of boxes from DorbenorBoxRepository and publishes Loading, Loaded,
 * LoadedSearchResults or Error states to the base class's shared flow. The full list, an optional
 * offline search and the sort criteria held by BoxSortCriteriaProvider are cached here as shared
 * state. Fetching, searching and re-sorting all end in postCurrentResult, onListChanged or
 * onSearchResultsChanged, which sort again with the provider's current criteria before emitting.
 * When the repository returns live RealmResults, a collector re-emits the list after each database
 * update.
 */
package com.dorbenor.shared.clients.domain.dorbenorBox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.data.repository.fileeebox.DorbenorBoxRepository
import com.dorbenor.shared.clients.domain.BaseFetchListDataUseCase
import com.dorbenor.shared.clients.extensions.boxListSort
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.helpers.SortCriteria

import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllDorbenorBoxUseCase(private val dorbenorBoxRepository: DorbenorBoxRepository, val sortCriteriaProvider: BoxSortCriteriaProvider) :
    BaseFetchListDataUseCase<FetchAllDorbenorBoxUseCase.Result>() {

    /**
     * Set by initBoxFetch, sortByCriteria and onChange; postCurrentResult and sortByCriteria check
     * isInitialized before reading it.
     */
    private lateinit var boxList: List<DorbenorBox>
    private var searchResults: List<DorbenorBox>? = null
    /**
     * Search counts as active only when both this and searchResults are non-null.
     */
    private var searchQuery: String? = null

    sealed class Result {
        data object Loading : Result()
        data class Loaded(val boxList: List<DorbenorBox>) : Result()
        data class LoadedSearchResults(
            val boxList: List<DorbenorBox>,
            val searchQuery: String
        ) : Result()

        data object Error : Result()
    }

    override val result: SharedFlow<Result> get() = getResultSharedFlow()

    fun hasDorbenorBoxes() = dorbenorBoxRepository.hasDorbenorBoxes()

    fun fetch(boxId: String): DorbenorBox? = dorbenorBoxRepository.fetch(boxId)

    suspend fun searchOffline(
        query: String,
        sortCriteria: SortCriteria = sortCriteriaProvider.currentCriteria
    ) {
        // Same query under the same criteria skips the repository and re-emits the cached state;
        // with the default argument, only the query decides.
        if (query == searchQuery && sortCriteria == sortCriteriaProvider.currentCriteria) {
            postCurrentResult()
            return
        }
        // Stored before fetching so onSearchResultsChanged, which reads the provider, sorts with
        // this criteria.
        sortCriteriaProvider.currentCriteria = sortCriteria
        searchQuery = query
        try {
            searchResults = dorbenorBoxRepository.fetchAll(query, sortCriteria)
            onSearchResultsChanged(searchResults!!, query)
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun onSearchResultsChanged(
        searchResult: List<DorbenorBox>,
        searchQuery: String
    ) {
        notifyResult(
            Result.LoadedSearchResults(
                boxList = searchResult.boxListSort(sortCriteriaProvider.currentCriteria), searchQuery = searchQuery
            )
        )
    }

    suspend fun cancelSearch() {
        searchQuery = null
        searchResults = null
        postCurrentResult()
    }

    /**
     * Priority: active search results first, then the cached full list, else a fresh fetch through
     * execute.
     */
    suspend fun postCurrentResult() {
        if (isSearchActive()) {
            onSearchResultsChanged(searchResults!!, searchQuery!!)
            return
        }
        if (::boxList.isInitialized) {
            onListChanged(boxList)
            return
        }
        execute()
    }

    fun isSearchActive(): Boolean = searchQuery != null && searchResults != null

    override suspend fun execute() {
        try {
            // Loading is emitted before the repository call, so collectors see it even when the
            // fetch fails.
            notifyResult(Result.Loading)
            initBoxFetch(sortCriteriaProvider.currentCriteria)
            onListChanged(boxList)
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        getResultSharedFlow().emit(result)
    }

    /**
     * A null query asks the repository for all boxes; checkChange then starts watching them if
     * they are live results.
     */
    fun initBoxFetch(criteria: SortCriteria) {
        boxList = dorbenorBoxRepository.fetchAll(null, criteria)
        checkChange()
    }

    /**
     * Emitted order follows the provider's criteria, because postCurrentResult sorts with that,
     * not with this argument.
     */
    suspend fun sortByCriteria(criteria: SortCriteria) {
        try {
            if (isSearchActive()) {
                searchResults = dorbenorBoxRepository.reSortResults(searchResults!!, criteria)
            } else {
                if (::boxList.isInitialized) {
                    boxList = dorbenorBoxRepository.reSortResults(boxList, criteria)
                    checkChange()
                } else initBoxFetch(criteria)
            }
            postCurrentResult()
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    /**
     * Storing first makes the emitted order match the criteria passed in.
     */
    suspend fun setSortCriteria(criteria: SortCriteria) {
        sortCriteriaProvider.currentCriteria = criteria
        sortByCriteria(criteria)
    }

    suspend fun switchSortCriteria() {
        // switchSortOrder is called on the stored criteria object itself, and that same object is
        // passed on.
        sortCriteriaProvider.currentCriteria.switchSortOrder()
        sortByCriteria(sortCriteriaProvider.currentCriteria)
    }

    suspend fun onListChanged(list: List<DorbenorBox>) {
        notifyResult(Result.Loaded(boxList = list.boxListSort(sortCriteriaProvider.currentCriteria)))
    }

    /**
     * A Loaded update replaces boxList. While a query is set, searchOffline is called with that
     * query and the current criteria, so it takes its early path and reposts the cached state
     * instead of the new list.
     */
    override suspend fun onChange(result: Result) {
        if (result is Result.Loaded) {
            boxList = result.boxList
            if (searchQuery != null) {
                searchOffline(searchQuery!!)
                return
            }
        }
        getResultSharedFlow().emit(result)
    }

    // Re-emits the sorted list whenever the live Realm results are updated.
    fun checkChange() {
        // Only RealmResults can be observed; a plain list from sorting or onChange starts no
        // collector.
        if (boxList is RealmResults<DorbenorBox>) {
            // Cancels the previous collector so that only one watches the list.
            job?.cancel()
            job = scope.launch {
                (boxList as RealmResults<DorbenorBox>).asFlow().collect {
                    when (it) {
                        is UpdatedResults -> {
                            val list = it.list
                            if (list.valid()) {
                                // Initial results fall to the else branch; only updates whose list
                                // passes valid() are forwarded.
                                onChange(Result.Loaded(list.boxListSort(sortCriteriaProvider.currentCriteria)))
                            }
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    /**
     * Search state is cleared here; boxList keeps its value.
     */
    override fun cleanUp() {
        super.cleanUp()
        searchQuery = null
        searchResults = null
    }
}
