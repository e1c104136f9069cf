/*
 * Holds an optional Date filter and publishes it as view states on a shared flow, launching each
 * emission in the inherited scope. Construction queues UpdateFilterUi and onSubmit queues
 * ShowFilter; either is skipped if dateFilter is still null when its coroutine runs.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DateFilterPresenter : BaseFilterPresenter() {
    /**
     * Created on first access; with no replay, states emitted while nothing collects are dropped.
     */
    val screenState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow<ViewState>() }

    var dateFilter: DocumentFilter.Date? = null

    init {
        // Pushes the current Date filter to the UI once the presenter is created.
        scope.launch {
            dateFilter?.let {
                screenState.emit(ViewState.UpdateFilterUi(it))
            }
        }
    }

    /**
     * Displays the Date filter.
     */
    fun onSubmit() {
        scope.launch {
            dateFilter?.let {
                screenState.emit(ViewState.ShowFilter(it))
            }
        }
    }

    sealed class ViewState {
        data class UpdateFilterUi(val filter: DocumentFilter.Date) : ViewState()
        data class ShowFilter(val filter: DocumentFilter.Date) : ViewState()
    }
}
