/*
 * Turns the results of a box-fetching use case into UI states for a list of boxes. Callers trigger
 * loading, offline search, search cancellation and sorting through methods that forward to the use
 * case. The states do not come back as return values. A collector started at construction receives
 * each result from the use case, maps it to a FetchDorbenorBoxState and emits it on a shared flow
 * for the UI to observe.
 */
package com.dorbenor.shared.clients.presentation.viewModels.fileeebox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class BoxListViewModel(
    private val fetchAllDorbenorBoxUseCase: FetchAllDorbenorBoxUseCase,
) : ViewModel() {

    sealed class FetchDorbenorBoxState {
        data object ShowLoading : FetchDorbenorBoxState()

        data class Loaded(val boxList: List<DorbenorBox>) : FetchDorbenorBoxState()

        data object ShowNoBoxFound : FetchDorbenorBoxState()

        data object ShowError : FetchDorbenorBoxState()

        data class ShowNoBoxFoundForQuery(val query: String) : FetchDorbenorBoxState()
    }

    /**
     * A default MutableSharedFlow has no replay or buffer. Emit waits until every current
     * subscriber takes a state, and a state emitted with no subscriber is lost.
     */
    private val fetchDorbenorBoxState: MutableSharedFlow<FetchDorbenorBoxState> by lazy { MutableSharedFlow() }

    val fetchAllDorbenorBoxState: SharedFlow<FetchDorbenorBoxState> get() = fetchDorbenorBoxState

    init {
        // Runs for the lifetime of the launched coroutine. Results from every forwarding method
        // below pass through onFetchAllBoxesResult.
        launch {
            fetchAllDorbenorBoxUseCase.result.collect { onFetchAllBoxesResult(it) }
        }
    }

    /**
     * Returns whatever the use case returns. The resulting state reaches the UI only through the
     * collector started in init.
     */
    suspend fun fetchAllDorbenorBoxes() =
        fetchAllDorbenorBoxUseCase.execute()

    suspend fun search(query: String) =
        fetchAllDorbenorBoxUseCase.searchOffline(query)

    suspend fun cancelSearch() =
        fetchAllDorbenorBoxUseCase.cancelSearch()

    suspend fun switchSortCriteria() =
        fetchAllDorbenorBoxUseCase.switchSortCriteria()

    suspend fun setSortCriteria(sortCriteria: SortCriteria) =
        fetchAllDorbenorBoxUseCase.setSortCriteria(sortCriteria)

    fun getCurrentSortCriteria() =
        fetchAllDorbenorBoxUseCase.sortCriteriaProvider.currentCriteria

    private suspend fun onFetchAllBoxesResult(result: FetchAllDorbenorBoxUseCase.Result) =
        when (result) {
            is FetchAllDorbenorBoxUseCase.Result.Loading ->
                fetchDorbenorBoxState.emit(FetchDorbenorBoxState.ShowLoading)

            is FetchAllDorbenorBoxUseCase.Result.Loaded -> {
                // An empty full list shows ShowNoBoxFound rather than an empty Loaded list.
                if (result.boxList.isNotEmpty())
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxState.Loaded(result.boxList))
                else
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxState.ShowNoBoxFound)
            }

            is FetchAllDorbenorBoxUseCase.Result.LoadedSearchResults -> {
                // An empty search result keeps the query, so the UI can say which search found
                // nothing.
                if (result.boxList.isNotEmpty())
                    fetchDorbenorBoxState.emit(FetchDorbenorBoxState.Loaded(result.boxList))
                else
                    fetchDorbenorBoxState.emit(
                        FetchDorbenorBoxState.ShowNoBoxFoundForQuery(
                            result.searchQuery
                        )
                    )
            }

            is FetchAllDorbenorBoxUseCase.Result.Error ->
                fetchDorbenorBoxState.emit(FetchDorbenorBoxState.ShowError)

            else -> throw UnsupportedOperationException("no result")
        }

    override fun onCleared() {
        super.onCleared()

        // Releases the use case after the base class is cleared.
        fetchAllDorbenorBoxUseCase.cleanUp()
    }
}
