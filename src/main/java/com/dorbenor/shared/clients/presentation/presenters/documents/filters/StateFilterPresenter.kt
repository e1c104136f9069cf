/*
 * Keeps the three parts of a combined document state filter (archive, share and storage type) and
 * publishes the combined value on a shared flow whenever a part changes. init or updateFilter sets
 * one part, and the first init also fills the other two with NO_FILTER. onSubmit emits ShowFilter
 * only once all three parts are set. applyFilterAndClose hands the same combined value to the
 * navigator and closes the view.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents.filters

import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import kotlinx.coroutines.flow.MutableSharedFlow

class StateFilterPresenter : BaseFilterPresenter() {

    private var archiveFilter: DocumentFilter.Archive? = null
    private var shareFilter: DocumentFilter.Share? = null
    private var storageFilter: DocumentFilter.StorageType? = null

    /**
     * Created with default settings, so it has no replay and no buffer: emit suspends until
     * collectors take the value, and anything emitted while nobody collects is lost.
     */
    val screenState: MutableSharedFlow<ViewState> by lazy {
        MutableSharedFlow<ViewState>()
    }

    override suspend fun init(filter: DocumentFilter, filterNavigator: FilterNavigator) {
        super.init(filter, filterNavigator)
        when (filter) {
            is DocumentFilter.Archive -> {
                // On the first call the other two parts default to NO_FILTER; the passed part is
                // still null here, so the check below always sets it and emits the first combined
                // filter.
                if (isInitialized().not()) {
                    shareFilter = DocumentFilter.Share.NO_FILTER
                    storageFilter = DocumentFilter.StorageType.NO_FILTER
                    onSubmit()
                }
                // When the presenter was already set up and this part is unchanged, nothing is
                // emitted.
                if (archiveFilter != filter) {
                    archiveFilter = filter
                    onSubmit()
                }
            }
            is DocumentFilter.Share -> {
                if (isInitialized().not()) {
                    archiveFilter = DocumentFilter.Archive.NO_FILTER
                    storageFilter = DocumentFilter.StorageType.NO_FILTER
                    onSubmit()
                }
                if (shareFilter != filter) {
                    shareFilter = filter
                    onSubmit()
                }
            }
            is DocumentFilter.StorageType -> {
                if (isInitialized().not()) {
                    archiveFilter = DocumentFilter.Archive.NO_FILTER
                    shareFilter = DocumentFilter.Share.NO_FILTER
                    onSubmit()
                }
                if (storageFilter != filter) {
                    storageFilter = filter
                    onSubmit()
                }
            }
        }
    }

    /**
     * Unlike init, this never fills in defaults, so until all three parts are set, onSubmit emits
     * nothing.
     */
    override suspend fun updateFilter(filter: DocumentFilter) {
        when (filter) {
            is DocumentFilter.Archive -> {
                if (archiveFilter != filter) { // otherwise nothing changed
                    archiveFilter = filter
                    onSubmit()
                }
            }
            is DocumentFilter.Share -> {
                if (shareFilter != filter) { // otherwise nothing changed
                    shareFilter = filter
                    onSubmit()
                }
            }
            is DocumentFilter.StorageType -> {
                if (storageFilter != filter) { // otherwise nothing changed
                    storageFilter = filter
                    onSubmit()
                }
            }
        }
    }

    override fun applyFilterAndClose(navigator: FilterNavigator?) {
        // The non-null assertions below rely on this check; before then the navigator is not
        // called and the view stays open.
        if (isInitialized()) {
            navigator?.setFilter(
                DocumentFilter.State(
                    archiveFilter = archiveFilter!!,
                    shareFilter = shareFilter!!,
                    storageFilter = storageFilter!!
                )
            )
            navigator?.closeFilterView()
        }
    }

    fun isInitialized(): Boolean {
        return archiveFilter != null && shareFilter != null && storageFilter != null
    }

    /**
     * Builds State in constructor order archive, share, storage, then suspends until collectors
     * take it.
     */
    suspend fun onSubmit() {
        if (isInitialized()) {
            val filter = DocumentFilter.State(
                archiveFilter!!,
                shareFilter!!,
                storageFilter!!
            )
            screenState.emit(ViewState.ShowFilter(filter))
        }
    }

    private suspend fun emitUpdateFilterUi(filter: DocumentFilter.State) {
        screenState.emit(ViewState.UpdateFilterUi(filter))
    }

    /**
     * Both variants carry the full combined State, not just the part that changed.
     */
    sealed class ViewState {
        data class ShowFilter(val filter: DocumentFilter.State) : ViewState()
        data class UpdateFilterUi(val filter: DocumentFilter.State) : ViewState()
    }
}
