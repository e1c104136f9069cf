/*
 * Publishes an optional ExpiryDate filter as view states, emitting from coroutines launched in the
 * inherited scope. The init block sends UpdateFilterUi and onSubmit sends ShowFilter, each only
 * when expiryFilter is non-null as the coroutine reads it.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ExpiryFilterPresenter : BaseFilterPresenter() {
    /**
     * With no buffer, emit suspends until every current subscriber takes the state, so a slow
     * collector delays the launched coroutine.
     */
    val screenState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow<ViewState>() }

    var expiryFilter: DocumentFilter.ExpiryDate? = null

    init {
        // Pushes the current expiry filter to the UI once the presenter is created.
        scope.launch {
            expiryFilter?.let {
                screenState.emit(ViewState.UpdateFilterUi(it))
            }
        }
    }

    /**
     * Displays the expiry filter.
     */
    fun onSubmit() {
        scope.launch {
            expiryFilter?.let {
                screenState.emit(ViewState.ShowFilter(it))
            }
        }
    }

    sealed class ViewState {
        data class UpdateFilterUi(val filter: DocumentFilter.ExpiryDate) : ViewState()
        data class ShowFilter(val filter: DocumentFilter.ExpiryDate) : ViewState()
    }
}
