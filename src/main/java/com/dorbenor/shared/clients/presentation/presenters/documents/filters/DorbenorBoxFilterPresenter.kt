/*
 * Turns the box-fetch use case's results into list states for a box filter screen, and emits the
 * chosen filter on submit. On creation it starts collecting the use case's results and launches a
 * fetch. Each result becomes a BoxListState that carries the current boxFilter, so the view can
 * show which box is selected. Submitting sends ShowFilter through screenState only when a filter
 * is set.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchAllDorbenorBoxUseCase

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

class DorbenorBoxFilterPresenter: BaseFilterPresenter() {
    lateinit var fetchBoxesUseCase: FetchAllDorbenorBoxUseCase
    /**
     * Null until a box is chosen; it is read each time a result is mapped and again on submit.
     */
    var boxFilter: DocumentFilter.DorbenorBox? = null
    /**
     * MutableSharedFlow() keeps no replay, so states emitted while nothing collects are dropped.
     */
    val fetchBoxesState: MutableSharedFlow<BoxListState> by lazy { MutableSharedFlow() }
    val screenState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow() }

    init {
        scope.launch { fetchBoxesUseCase.result.collect { onBoxListStateChange(it) } }
        scope.launch { fetchBoxesUseCase.execute() }
    }

    /**
     * Emits from a new coroutine on scope, so the collecting loop in init does not wait on the
     * emission.
     */
    fun onBoxListStateChange(result: FetchAllDorbenorBoxUseCase.Result) {
        scope.launch {
            when (result) {
                FetchAllDorbenorBoxUseCase.Result.Loading -> fetchBoxesState.emit(BoxListState.ShowLoading)
                is FetchAllDorbenorBoxUseCase.Result.Loaded -> fetchBoxesState.emit(
                    BoxListState.ShowLoaded(result.boxList, boxFilter)
                )
                is FetchAllDorbenorBoxUseCase.Result.LoadedSearchResults -> fetchBoxesState.emit(BoxListState.ShowSearchResults(result.boxList, result.searchQuery, boxFilter))
                FetchAllDorbenorBoxUseCase.Result.Error -> fetchBoxesState.emit(BoxListState.ShowError)
            }
        }
    }

    fun onSubmit() {
        scope.launch {
            // With no filter chosen, submit emits nothing.
            boxFilter?.let { screenState.emit(ViewState.ShowFilter(it)) }
        }
    }

    sealed class ViewState {
        data class ShowFilter(val filter: DocumentFilter.DorbenorBox): ViewState()
    }

    sealed class BoxListState {
        object ShowLoading: BoxListState()
        object ShowError: BoxListState()
        object ShowNothingFound: BoxListState()
        data class ShowSearchResults(val boxList: List<DorbenorBox>,
                                     val searchQuery: String,
                                     val filter: DocumentFilter.DorbenorBox?): BoxListState()
        data class ShowLoaded(val boxList: List<DorbenorBox>, val filter: DocumentFilter.DorbenorBox?): BoxListState()
    }
}
