/*
 * Turns the view model's box-fetch states into screen states and sort-dialog updates for a view to
 * collect. An init block subscribes to the view model's fetch-state flow for the whole lifetime of
 * the scope. Each incoming state is mapped in onFetchDorbenorBoxStateUpdate and re-emitted on
 * screenState, and a Loaded state also pushes the current sort criteria onto sortState.
 * onViewCreated starts the first fetch. The public actions each launch a view model call and
 * return at once, with results arriving only through the flows.
 */
package com.dorbenor.shared.clients.presentation.presenters.fileeebox

import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.fileeebox.BoxListViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DorbenorBoxListPresenter(
    scope: CoroutineScope,
    private val viewModel: BoxListViewModel,
) : Presenter(scope) {
    /**
     * Each case maps one-to-one to a view model fetch state.
     */
    sealed class DorbenorBoxListState {
        object ShowLoadingProgress : DorbenorBoxListState()
        object ShowNoBoxFound : DorbenorBoxListState()
        object ShowNoBoxFoundForQuery: DorbenorBoxListState()
        object ShowFileeeboxLoadingFailed : DorbenorBoxListState()
        data class ShowAllBoxes(val boxList: List<DorbenorBox>) : DorbenorBoxListState()
    }

    sealed class SortViewState {
        data class updateSortDialog(val currentCriteria: SortCriteria) : SortViewState()
    }

    /**
     * A MutableSharedFlow() has no replay or buffer, so states emitted while no view is collecting
     * are dropped and never redelivered.
     */
    private val screenState by lazy { MutableSharedFlow<DorbenorBoxListState>() }
    fun getScreenState(): SharedFlow<DorbenorBoxListState> = screenState

    private val sortState by lazy { MutableSharedFlow<SortViewState>() }
    fun getSortState(): SharedFlow<SortViewState> = sortState

    /**
     * Read from the view model on every access, so it always reflects the latest criteria there.
     */
    val currentSortCriteria: SortCriteria get() = viewModel.getCurrentSortCriteria()

    override fun onViewCreated() {
        super.onViewCreated()
        getDorbenorBoxes()
    }

    /**
     * Collection starts at construction, before onViewCreated triggers the first fetch, so the
     * loading state of that fetch is not missed by the mapping.
     */
    init {
        scope.launch {
            viewModel.fetchAllDorbenorBoxState.collect {
                onFetchDorbenorBoxStateUpdate(it)
            }
        }
    }

    suspend fun onFetchDorbenorBoxStateUpdate(state: BoxListViewModel.FetchDorbenorBoxState) {
        when (state) {
            is BoxListViewModel.FetchDorbenorBoxState.ShowLoading -> {
                screenState.emit(DorbenorBoxListState.ShowLoadingProgress)
            }
            is BoxListViewModel.FetchDorbenorBoxState.ShowNoBoxFound -> {
                screenState.emit(DorbenorBoxListState.ShowNoBoxFound)
            }
            is BoxListViewModel.FetchDorbenorBoxState.ShowNoBoxFoundForQuery -> {
                screenState.emit(DorbenorBoxListState.ShowNoBoxFoundForQuery)
            }
            is BoxListViewModel.FetchDorbenorBoxState.Loaded -> {
                screenState.emit(DorbenorBoxListState.ShowAllBoxes(state.boxList))
                // Only a Loaded state refreshes the sort dialog, and only after the list emit has
                // been taken by the collectors.
                sortState.emit(SortViewState.updateSortDialog(currentSortCriteria))
            }
            is BoxListViewModel.FetchDorbenorBoxState.ShowError -> {
                screenState.emit(DorbenorBoxListState.ShowFileeeboxLoadingFailed)
            }
        }
    }

    /**
     * The result arrives through fetchAllDorbenorBoxState, not as a return value.
     */
    fun getDorbenorBoxes() {
        scope.launchDefault {
            viewModel.fetchAllDorbenorBoxes()
        }
    }

    /**
     * Returns before the view model call runs.
     */
    fun setSortCriteria(sortCriteria: SortCriteria) {
        scope.launchDefault {
            viewModel.setSortCriteria(sortCriteria)
        }
    }

    fun switchSortCriteria() {
        scope.launchDefault {
            viewModel.switchSortCriteria()
        }
    }

    fun cancelSearch() {
        scope.launchDefault {
            viewModel.cancelSearch()
        }
    }

    fun searchOffline(query: String?) {
        scope.launchDefault {
            // The query must not be null, or this coroutine throws.
            viewModel.search(query!!)
        }
    }


}
