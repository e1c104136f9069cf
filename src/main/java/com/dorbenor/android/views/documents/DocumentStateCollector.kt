/*
 * Turns each document-list state the presenter emits into calls on the listing fragment, so one
 * collector drives the whole list screen. Each state passes through emit, which drops it if the
 * fragment isn't visible and otherwise runs the one branch for its type. Branches that show
 * documents read the current sort criteria from the fragment's view model and fetch the logged-in
 * user's token when the list is shown. Branches that finish a load pair hiding the progress
 * indicator with recomputing the search header and filter result count, so those calls should be
 * changed together.
 */
package com.dorbenor.android.views.documents

import com.dorbenor.android.core.helpers.ResourceHelper
import com.dorbenor.android.simpleimport.R
import com.dorbenor.android.utils.providers.AndroidLoggedInUserProvider
import com.dorbenor.android.views.utils.MemberPermissionUtil
import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.presentation.presenters.documents.DocumentListPresenter
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle state changes from DocumentListPresenter's viewstate flow
 *
 * @param listFragment Document listing fragment
 */
class DocumentStateCollector(
    private val listFragment: DocumentListFragment
) : FlowCollector<DocumentListPresenter.DocumentState> {

    /**
     * Nothing here suspends; every branch calls the fragment directly and returns.
     */
    override suspend fun emit(state: DocumentListPresenter.DocumentState) {
        // Hidden-fragment states are dropped, not saved for later, so a later state has to rebuild
        // whatever the fragment should show.
        if (!listFragment.isVisible) {
            return
        }

        when (state) {
            is DocumentListPresenter.DocumentState.ShowAllDocuments -> {
                // Section keys that are placeholders for a missing issue or upload date become
                // localized headings, and all other keys pass through unchanged. mapKeys keeps the
                // section order, but if a renamed key equals an existing heading, the later
                // section replaces the earlier one.
                listFragment.showDocumentsSectioned(
                    sectionedDocuments = state.sections
                        .mapKeys {
                            when (it.key) {
                                StringConstants.key_no_issue_date -> ResourceHelper.get(R.string.key_no_issue_date)
                                SharedKeys.key_no_upload_date -> ResourceHelper.get(R.string.key_no_upload_date)
                                else -> it.key
                            }
                        },
                    criteria = listFragment.viewModel.currentSortCriteria,
                    authToken = AndroidLoggedInUserProvider.getToken(),
                    representationStyle = state.representationStyle
                )
            }

            is DocumentListPresenter.DocumentState.ShowError -> {
                listFragment.notifyError(state.errorMessage)
            }

            DocumentListPresenter.DocumentState.ShowProgress -> {
                listFragment.showProgress()
            }

            is DocumentListPresenter.DocumentState.ShowNewPresentationStyle -> {
                // The first visible position is passed along so the list can keep its place when
                // the presentation style changes.
                listFragment.switchToViewMode(state.representationStyle, state.firstVisiblePosition)
            }

            DocumentListPresenter.DocumentState.ShowNoDocumentsFound -> {
                listFragment.showNoDocumentsFound()
                listFragment.updateSearchHeaderVisibility()
                listFragment.updateFilterResultCount()
                listFragment.hideProgress()
            }

            is DocumentListPresenter.DocumentState.ShowNoDocumentsFoundForFilter -> {
                // With no filters, the list really is empty, so the general empty view is shown.
                // With any filter set, the empty-search message is shown instead.
                if (state.filters.isEmpty()) {
                    listFragment.showNoDocumentsFound()
                } else {
                    listFragment.showNoSearchResultsFound(ResourceHelper.get(R.string.search_result_empty))
                }

                listFragment.updateSearchHeaderVisibility()
                listFragment.updateFilterResultCount()
                listFragment.hideProgress()
            }

            DocumentListPresenter.DocumentState.StartRefresh -> {
                listFragment.showRefreshing()
            }

            DocumentListPresenter.DocumentState.StopRefresh -> {
                listFragment.doneRefreshing()
            }

            is DocumentListPresenter.DocumentState.ToggleAllDocumentsSelection -> {
                listFragment.toggleAllDocumentsSelection(state.isSelectAllClicked, state.documents)
            }
            is DocumentListPresenter.DocumentState.ShowShareOptions -> {
                listFragment.showShareOptions(state.document)
            }
            is DocumentListPresenter.DocumentState.ShowDeleteConfirmationDialog -> {
                listFragment.confirmDocumentDelete(state.document)
            }
            DocumentListPresenter.DocumentState.ShowLicenseError -> {
                // This uses requireContext, which throws if the fragment has no context at that
                // moment.
                MemberPermissionUtil.showPermissionError(listFragment.requireContext())
            }
            is DocumentListPresenter.DocumentState.ShowSortSelector -> {
                listFragment.showSortSelector(state.sortCriteria, state.isUserDefinedFilterApplied)
            }
            is DocumentListPresenter.DocumentState.RestoreSearchView -> {
                listFragment.restoreSearchView(state.query)
            }
            is DocumentListPresenter.DocumentState.SearchHistoryUpdated -> {
                if (state.historyItems.isEmpty()) {
                    listFragment.hideHistory()
                } else {
                    listFragment.showHistory(state.historyItems)
                }
            }
            is DocumentListPresenter.DocumentState.SelectedFiltersUpdated -> {
                // The filter UI gets the full list first. Then the search text of the first text
                // or online-search filter becomes the search query. For example, filters [Tag,
                // Text("invoice")] set the query to "invoice". If no such filter exists, or its
                // text is null, the query is left as it was.
                state.filters.run {
                    listFragment.updateFilterUI(state.filters)
                    this.find {
                        it is DocumentFilter.Text ||
                                it is DocumentFilter.OnlineSearch
                    }?.searchText?.let {
                        listFragment.setSearchQuery(it)
                    }
                }
                listFragment.updateFilterResultCount()
            }
            DocumentListPresenter.DocumentState.ShowNoSuggestionsAvailable -> {
                listFragment.hideSearchSuggestions()
            }
            is DocumentListPresenter.DocumentState.ShowSearchSuggestions -> {
                listFragment.showSearchSuggestions(state.suggestions)
            }
            is DocumentListPresenter.DocumentState.UpdateSortDialog -> {
                // The dialog is refreshed with the presenter's current criteria, not the view
                // model's value.
                listFragment.updateSortUI(state.currentCriteria, false)
            }
            is DocumentListPresenter.DocumentState.InitiateShareToContacts -> {
                listFragment.initiateShareWithContacts(state.document)
            }
            is DocumentListPresenter.DocumentState.ShowDeletedDocuments -> {
                // Bin sections use the same placeholder-key relabelling as the main list, with the
                // same overwrite behaviour when labels collide.
                val sectionedDocs = state.documents
                    .mapKeys {
                        when (it.key) {
                            StringConstants.key_no_issue_date -> ResourceHelper.get(R.string.key_no_issue_date)
                            SharedKeys.key_no_upload_date -> ResourceHelper.get(R.string.key_no_upload_date)
                            else -> it.key
                        }
                    }

                // Both bin placeholder layouts are hidden before the documents are shown, so an
                // earlier no-network or empty-bin view isn't left visible beside the list.
                listFragment.setNoNetworkForBinLayoutVisibility(false)
                listFragment.setEmptyBinLayoutVisibility(false)
                listFragment.updateSearchHeaderVisibility()
                // BIN display mode marks these documents as deleted items rather than the regular
                // list.
                listFragment.showDocuments(
                    sections = sectionedDocs,
                    criteria = listFragment.viewModel.currentSortCriteria,
                    authToken = AndroidLoggedInUserProvider.getToken(),
                    representationStyle = state.representationStyle,
                    displayMode = DocumentDisplayMode.BIN
                )
                listFragment.hideProgress()
            }
            is DocumentListPresenter.DocumentState.ShowDocumentDeletedPermanently -> {
                // Permanent deletion, of one or many documents, only closes action mode and hides
                // progress. Unlike a restore, no message is shown.
                listFragment.finishActionMode(true)
                listFragment.hideProgress()
            }
            is DocumentListPresenter.DocumentState.ShowDocumentRestored -> {
                listFragment.finishActionMode(true)
                // The single-restore message is formatted with the restored document's title and
                // shown through the error notifier.
                listFragment.notifyError(ResourceHelper.getFormatted(R.string.retstored_single, state.dtos.title))
                listFragment.hideProgress()
            }
            is DocumentListPresenter.DocumentState.ShowDocumentsDeletedPermanently -> {
                listFragment.finishActionMode(true)
                listFragment.hideProgress()
            }
            is DocumentListPresenter.DocumentState.ShowDocumentsRestored -> {
                // The multi-restore message is formatted with the number of restored items, so
                // three documents give a count of 3. Here the message comes before action mode
                // closes, the opposite order to a single restore.
                listFragment.notifyError(ResourceHelper.getFormatted(R.string.retstored_multiple, state.dtos.size))
                listFragment.finishActionMode(true)
                listFragment.hideProgress()
            }
            is DocumentListPresenter.DocumentState.ShowPermanentlyDeleteConfirmationDialog -> {
                listFragment.showConfirmationDialog(state.documents)
            }
            DocumentListPresenter.DocumentState.ShowNoNetworkForBin -> {
                // Progress is hidden first, then the no-network layout is shown, and the search
                // header visibility is recomputed once that layout has changed.
                listFragment.hideProgress()
                listFragment.setNoNetworkForBinLayoutVisibility(true)
                listFragment.updateSearchHeaderVisibility()
            }
            DocumentListPresenter.DocumentState.ShowEmptyBin -> {
                // Same order as the no-network case, but the empty-bin layout is shown instead.
                listFragment.hideProgress()
                listFragment.setEmptyBinLayoutVisibility(true)
                listFragment.updateSearchHeaderVisibility()
            }
            is DocumentListPresenter.DocumentState.ShowNoDocsInBinForQuery -> {
                // No bin matches for a query reuse the empty-search message from the filtered main
                // list.
                listFragment.hideProgress()
                listFragment.showNoSearchResultsFound(ResourceHelper.get(R.string.search_result_empty))
                listFragment.updateSearchHeaderVisibility()
            }
        }
    }
}
