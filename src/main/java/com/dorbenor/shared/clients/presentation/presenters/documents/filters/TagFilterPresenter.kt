/*
 * Drives a tag picker for document filters by relaying each result of the tag-fetching use case
 * into fetchTagState, and by emitting the chosen filter on screenState when the user submits.
 * Construction starts collecting the use case results and then requests the full tag list. The
 * search method either filters by the query or reloads everything. The current tagFilter is
 * attached to every loaded state, but it is only sent out as a filter on submit.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.domain.tags.FetchAllTagsUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class TagFilterPresenter(
    private val fetchAllTagsUseCase: FetchAllTagsUseCase
) : BaseFilterPresenter() {

    /**
     * With no replay buffer, a state that is emitted while nothing is collecting is lost.
     */
    val screenState: MutableSharedFlow<ViewState> by lazy { MutableSharedFlow<ViewState>() }

    val fetchTagState: MutableSharedFlow<FetchTagState> by lazy { MutableSharedFlow<FetchTagState>() }

    /**
     * This selection is set from outside. It is copied into each Loaded and LoadedFiltered state
     * and is read by onSubmit.
     */
    var tagFilter: DocumentFilter.Tag? = null

    sealed class ViewState {
        data class ShowFilter(val filter: DocumentFilter.Tag) : ViewState()
    }

    sealed class FetchTagState {
        object ShowLoading : FetchTagState()
        data class Loaded(val tags: List<Tag>, val tagFilter: DocumentFilter.Tag?) : FetchTagState()

        data class LoadedFiltered(
            val query: String,
            val tags: List<Tag>,
            val tagFilter: DocumentFilter.Tag?
        ) : FetchTagState()
        object ShowError : FetchTagState()
    }

    init {
        // Forward every use case result to the tag state, then trigger the first load
        scope.launch {
            fetchAllTagsUseCase.result.collect { onFetchAllTagsResult(it) }
        }
        scope.launch {
            fetchAllTagsUseCase.execute()
        }
    }

    override fun destroy() {
        super.destroy()
        fetchAllTagsUseCase.cleanUp()
    }

    fun search(query: String) {
        scope.launch {
            // An empty query reloads the full list instead of filtering by an empty string.
            if (query.length > 0) {
                fetchAllTagsUseCase.filter(query)
            } else {
                fetchAllTagsUseCase.execute()
            }
        }
    }

    fun onSubmit() {
        scope.launch {
            // Nothing is emitted when no tag has been selected.
            tagFilter?.let {
                screenState.emit(ViewState.ShowFilter(it))
            }
        }
    }

    /**
     * Maps each use case result one to one onto a FetchTagState. The current tagFilter is read at
     * emit time, so a changed selection appears in the next result.
     */
    suspend fun onFetchAllTagsResult(result: FetchAllTagsUseCase.Result) {
        when (result) {
            is FetchAllTagsUseCase.Result.Loading -> fetchTagState.emit(FetchTagState.ShowLoading)
            is FetchAllTagsUseCase.Result.Loaded -> fetchTagState.emit(
                FetchTagState.Loaded(result.tags, tagFilter)
            )

            is FetchAllTagsUseCase.Result.LoadedFiltered -> fetchTagState.emit(
                FetchTagState.LoadedFiltered(result.query, result.tags, tagFilter)
            )

            is FetchAllTagsUseCase.Result.Error -> fetchTagState.emit(FetchTagState.ShowError)
        }
    }
}
