/*
 * Drives a document-picking screen by turning four state streams of SelectDocumentsViewModel, plus
 * user actions, into SelectDocState values on one shared flow that the view collects. There are
 * two tabs, conversation documents and the user's own (isDorbenor) documents. Both are fetched,
 * but each fetch collector drops results unless its tab is the one stored in
 * viewModel.selectedDocOption. User input arrives either as SelectDocOptionViewState through
 * onDocViewActionChange or through direct methods, and most of it is forwarded to the view model
 * in coroutines launched on the given scope. The picker ends when FinishWithSelection or
 * SkipSelection is emitted, and the sort criteria provider is reset just before either one.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.presenters.BrandedPresenter
import com.dorbenor.shared.clients.presentation.viewModels.communication.SelectDocumentsViewModel
import com.dorbenor.shared.clients.util.StringResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import com.dorbenor.shared.clients.data.model.enums.UploadStatus

/**
 * Preselected ids stay fixed for the presenter's life. They are loaded into the view model on view
 * creation and filtered out of later select and unselect actions, so the list cannot toggle them.
 * A null conversationId skips the conversation fetch, and a null brandingCompanyId means no brand
 * colors are applied.
 */
open class SelectDocumentsPresenter(
    internal val viewModel: SelectDocumentsViewModel,
    val conversationId: String?,
    private val preSelectedDocIds: List<String>?,
    private val identifier: String?,
    private val brandingCompanyId: String?,
    internal val isSelectionMandatory: Boolean,
    internal val documentSortCriteriaProvider: DocumentSortCriteriaProvider,
    scope: CoroutineScope,
) : BrandedPresenter(scope) {

    /**
     * Holds a copy of the last list passed to onDocumentSelectionChanged; each call replaces it
     * wholesale rather than merging.
     */
    private val currentSelection = ArrayList<Document>()

    /**
     * Actions from the list and toolbar, dispatched by onDocViewActionChange.
     */
    sealed class SelectDocOptionViewState {
        object ClearSelection : SelectDocOptionViewState()
        data class DocumentClick(val document: Document) : SelectDocOptionViewState()
        data class ItemsSelected(val ids: List<String>) : SelectDocOptionViewState()
        data class ItemsUnselected(val ids: List<String>) : SelectDocOptionViewState()
        object SortClick : SelectDocOptionViewState()
        object SortOrderClick : SelectDocOptionViewState()
        object SwitchConvDocPresentationStyle : SelectDocOptionViewState()
        object SwitchDorbenorDocPresentationStyle : SelectDocOptionViewState()
    }

    /**
     * Everything the view is told to do; these values are emitted only on screenState.
     */
    sealed class SelectDocState {
        /**
         * Together with SkipSelection, this is one of the two states that close the picker.
         */
        data class FinishWithSelection(val documents: List<Document>) : SelectDocState()
        object SkipSelection : SelectDocState()
        /**
         * isDorbenor stays false for conversation states; the own-documents collector passes true.
         */
        data class ShowNoResult(val isDorbenor: Boolean = false) : SelectDocState()
        data class ShowNoDocs(val isDorbenor: Boolean = false) : SelectDocState()
        object ShowProgress : SelectDocState()
        /**
         * msgKey receives text that StringResourceHelper has already resolved, not a raw key.
         */
        data class ShowError(val msgKey: String) : SelectDocState()
        /**
         * preSelected is a snapshot taken with toList at emit time, so later changes to the view
         * model's list do not reach a ShowDocuments value that was already sent.
         */
        data class ShowDocuments(
            val sections: Map<String, List<Document>>,
            val preSelected: List<Document>?,
            val alreadySelectedIds: Set<String>,
            val criteria: SortCriteria,
            val currentPresentationStyle: RepresentationStyle,
            val isDorbenor: Boolean = false
        ) : SelectDocState()
        /**
         * allowRelevance is true only while a search is active, as the SortClick handler passes
         * isSearchActive.
         */
        data class ShowSortDialog(val criteria: SortCriteria, val allowRelevance: Boolean) : SelectDocState()
        data class UpdateSortView(val criteria: SortCriteria) : SelectDocState()
        data class SwitchPresentationStyle(
            val sections: Map<String, List<Document>>,
            val currentPresentationStyle: RepresentationStyle,
            val isDorbenor: Boolean = false
        ) : SelectDocState()

        data class ShowDocPreview(val document: Document) : SelectDocState()
        data class AllowFiltering(val isAllowed: Boolean) : SelectDocState()


        data class UpdateFilterUI(val filters: List<DocumentFilter>?) : SelectDocState()

        /**
         * companyId is the branding company id and may be null.
         */
        data class ShowDocUploadProgress(val documentId: String, val companyId: String?) : SelectDocState()

        object ConvViewActive : SelectDocState()
        object DorbenorViewActive : SelectDocState()

        data class SetSearchQuery(val query: String) : SelectDocState()

        /**
         * The view decides the choose button from the count; the flag is passed unchanged from the
         * constructor.
         */
        data class HandleChooseButtonState(
            val selectionCount: Int,
            val isSelectionMandatory: Boolean
        ) : SelectDocState()

        data class ApplyBrandColors(val conversationCompany: Company) : SelectDocState()

        /**
         * Not a data class, so two instances are equal only if they are the same object. filters
         * is lateinit, and reading it before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        class ShowAllFilterView : SelectDocState() {
            lateinit var filters: List<DocumentFilter>
        }
    }

    /**
     * Created lazily on first access. With the MutableSharedFlow defaults there is no replay and
     * no buffer, so each emit suspends until every current subscriber takes the value. Values
     * emitted while nobody collects are lost.
     */
    val screenState: MutableSharedFlow<SelectDocState> by lazy {
        MutableSharedFlow<SelectDocState>()
    }

    /**
     * Read-only type over the same flow, for the screen to collect.
     */
    val sharedScreenState: SharedFlow<SelectDocState>
        get() = screenState

    // Forward the view model's state streams to the screen state
    init {
        // Each stream gets its own coroutine because collect suspends for as long as its stream
        // stays open. A single coroutine would only ever serve the first stream.
        scope.launch {
            viewModel.fetchConversationDocsState.collect {
                onFetchConvDocumentState(it)
            }
        }
        scope.launch {
            viewModel.fetchDorbenorDocsState.collect {
                onFetchOwnDocumentState(it)
            }
        }
        scope.launch {
            viewModel.selectionListViewState.collect {
                onListViewStateChange(it)
            }
        }
        scope.launch {
            viewModel.selectedFiltersState.collect {
                onSelectedFilterStateUpdate(it)
            }
        }
    }

    /**
     * Looked up in the view model on each call; returns null when no branding id was given.
     */
    override fun getBrandingCompany(): Company? {
        return brandingCompanyId?.let {
            viewModel.getCompanyById(it)
        }
    }

    override fun onViewCreated() {
        super.onViewCreated()

        // The preselected documents are resolved and stored synchronously, before the coroutine
        // below starts, so the view model holds them when the first ShowDocuments snapshot is
        // built.
        if (!preSelectedDocIds.isNullOrEmpty()) {
            viewModel.preSelectedDocuments.addAll(viewModel.fetchAll(preSelectedDocIds))
        }
        // These steps run in order inside one coroutine. The conversation is fetched first, then
        // branding and the active tab are emitted, and the choose button gets its initial count
        // before any documents load.
        scope.launch {
            conversationId?.let {
                viewModel.fetchConversation(it)
            }

            getBrandingCompany()?.also {
                screenState.emit(SelectDocState.ApplyBrandColors(it))
            }

            // Tells the view which tab to show, based on the option stored in the view model.
            if (isConversationSelected())
                screenState.emit(SelectDocState.ConvViewActive)
            else
                screenState.emit(SelectDocState.DorbenorViewActive)

            // Puts an active search's query back into the view; a null query emits nothing.
            if (viewModel.isSearchActive())
                viewModel.getSearchQuery()?.let {
                    screenState.emit(SelectDocState.SetSearchQuery(it))
                }

            // For example, with 0 documents selected and isSelectionMandatory true, the view
            // receives HandleChooseButtonState(0, true).
            screenState.emit(
                SelectDocState.HandleChooseButtonState(
                    viewModel.getSelectedDocuments().size,
                    isSelectionMandatory
                )
            )

            // Dorbenor documents are fetched first, then conversation documents, on the default
            // dispatcher. Only the stream of the active tab is shown.
            withContext(Dispatchers.Default) {
                fetchDocuments()
            }
        }

    }

    /**
     * The calls are sequential: the conversation fetch starts only after the own-documents fetch
     * returns. Results come back through the view model streams collected in init, not as a return
     * value.
     */
    suspend fun fetchDocuments() {
        viewModel.fetchDorbenorDocuments()
        viewModel.fetchConversationDocuments()
    }

    /**
     * Single source of truth for the active tab; both fetch collectors and both tab-switch methods
     * read it.
     */
    fun isConversationSelected() =
        viewModel.selectedDocOption == SelectDocumentsViewModel.DocSelectOptions.ConversationSelected

    /**
     * Drops every state while the own-documents tab is active, so a conversation fetch finishing
     * in the background cannot overwrite that tab's list.
     */
    suspend fun onFetchConvDocumentState(state: SelectDocumentsViewModel.FetchDocumentState) {
        if (!isConversationSelected()) return
        when (state) {
            is SelectDocumentsViewModel.FetchDocumentState.Loaded -> {
                // Loaded and LoadedSearchResults map to the same ShowDocuments. Selection and sort
                // come from the view model at this moment, not from the fetch state.
                screenState.emit(
                    SelectDocState.ShowDocuments(
                        state.documents,
                        viewModel.preSelectedDocuments.toList(),
                        viewModel.selectedDocIds,
                        viewModel.currentSortCriteria,
                        state.currentPresentationStyle,
                    )
                )
            }
            is SelectDocumentsViewModel.FetchDocumentState.LoadedSearchResults -> {
                screenState.emit(
                    SelectDocState.ShowDocuments(
                        state.documents,
                        viewModel.preSelectedDocuments.toList(),
                        viewModel.selectedDocIds,
                        viewModel.currentSortCriteria,
                        state.currentPresentationStyle,
                    )
                )
            }
            is SelectDocumentsViewModel.FetchDocumentState.NewPresentationStyle -> {
                screenState.emit(
                    SelectDocState.SwitchPresentationStyle(
                        state.documents, state.currentPresentationStyle
                    )
                )
            }
            SelectDocumentsViewModel.FetchDocumentState.ShowError -> {
                // Every fetch error shows the same generic message, because the state carries no
                // detail.
                screenState.emit(SelectDocState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowLoading -> {
                screenState.emit(SelectDocState.ShowProgress)
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNoDocuments -> {
                screenState.emit(SelectDocState.ShowNoDocs())
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNothingFound -> {
                // A no-result outcome looks the same to the view whether or not a query was
                // involved.
                screenState.emit(SelectDocState.ShowNoResult())
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNothingFoundForQuery -> {
                screenState.emit(SelectDocState.ShowNoResult())
            }
            is SelectDocumentsViewModel.FetchDocumentState.SelectedFilter -> {
                // Only the conversation collector reflects filters in the UI; the own-documents
                // collector ignores SelectedFilter.
                screenState.emit(SelectDocState.UpdateFilterUI(state.filters))
                // The search field shows the text of the first Text or OnlineSearch filter. If
                // there is no such filter, or its text is null, the field is left unchanged.
                state.filters.firstOrNull { it is DocumentFilter.Text || it is DocumentFilter.OnlineSearch }?.searchText?.let {
                    screenState.emit(SelectDocState.SetSearchQuery(it))
                }

            }
        }
    }

    /**
     * Runs whichever tab is active.
     */
    suspend fun onListViewStateChange(state: SelectDocumentsViewModel.DocumentListViewState) {
        when (state) {
            is SelectDocumentsViewModel.DocumentListViewState.SelectionChanged -> {

                // For example, three selected ids with isSelectionMandatory false emit
                // HandleChooseButtonState(3, false).
                screenState.emit(
                    SelectDocState.HandleChooseButtonState(
                        state.selectionIds.size,
                        isSelectionMandatory
                    )
                )
            }
            is SelectDocumentsViewModel.DocumentListViewState.UpdatedSortUI -> {
                screenState.emit(SelectDocState.UpdateSortView(state.sortCriteria))
            }
            is SelectDocumentsViewModel.DocumentListViewState.ResetSearchView -> {
                // Resetting the search only refreshes the sort view here; no SetSearchQuery is
                // emitted.
                screenState.emit(SelectDocState.UpdateSortView(state.sortCriteria))
            }
        }
    }


    /**
     * Not suspend, so it launches its own coroutine to emit, and the calling collector moves on
     * without waiting for that emit.
     */
    fun onSelectedFilterStateUpdate(state: SelectDocumentsViewModel.SelectedFilterState) {
        when (state) {
            is SelectDocumentsViewModel.SelectedFilterState.Updated -> scope.launch {
                // Takes the first filter of any type whose searchText is non-null; if none
                // matches, the search field is left alone.
                state.filters.firstOrNull { it.searchText != null }?.run {
                    searchText?.let {
                        screenState.emit(SelectDocState.SetSearchQuery(it))
                    }
                }

            }
        }
    }

    suspend fun onFetchOwnDocumentState(state: SelectDocumentsViewModel.FetchDocumentState) {
        if (isConversationSelected()) return
        // Same mapping as the conversation collector, except that isDorbenor is true on
        // ShowDocuments, SwitchPresentationStyle, ShowNoDocs and ShowNoResult. The guard above is
        // the exact inverse of the conversation one, so each state is handled by at most one
        // collector.
        when (state) {
            is SelectDocumentsViewModel.FetchDocumentState.Loaded -> {
                screenState.emit(
                    SelectDocState.ShowDocuments(
                        state.documents,
                        viewModel.preSelectedDocuments.toList(),
                        viewModel.selectedDocIds,
                        viewModel.currentSortCriteria,
                        state.currentPresentationStyle,
                        true
                    )
                )
            }
            is SelectDocumentsViewModel.FetchDocumentState.LoadedSearchResults -> {
                screenState.emit(
                    SelectDocState.ShowDocuments(
                        state.documents,
                        viewModel.preSelectedDocuments.toList(),
                        viewModel.selectedDocIds,
                        viewModel.currentSortCriteria,
                        state.currentPresentationStyle,
                        true
                    )
                )
            }
            is SelectDocumentsViewModel.FetchDocumentState.NewPresentationStyle -> {
                screenState.emit(
                    SelectDocState.SwitchPresentationStyle(
                        state.documents, state.currentPresentationStyle, true
                    )
                )
            }

            SelectDocumentsViewModel.FetchDocumentState.ShowError -> {
                screenState.emit(SelectDocState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowLoading -> {
                screenState.emit(SelectDocState.ShowProgress)
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNoDocuments -> {
                screenState.emit(SelectDocState.ShowNoDocs(true))
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNothingFound -> {
                screenState.emit(SelectDocState.ShowNoResult(true))
            }
            is SelectDocumentsViewModel.FetchDocumentState.ShowNothingFoundForQuery -> {
                screenState.emit(SelectDocState.ShowNoResult(true))
            }
            is SelectDocumentsViewModel.FetchDocumentState.SelectedFilter -> {
                //Nothing to do here
            }
        }
    }

    /**
     * Although it suspends, the sort and style branches launch separate coroutines, and the
     * select, unselect and clear branches also only start work through helpers, so this can return
     * before any of that work finishes.
     */
    suspend fun onDocViewActionChange(state: SelectDocOptionViewState) {

        when (state) {
            SelectDocOptionViewState.SortClick -> scope.launch {
                screenState.emit(
                    SelectDocState.ShowSortDialog(
                        viewModel.currentSortCriteria,
                        viewModel.isSearchActive()
                    )
                )
            }
            SelectDocOptionViewState.SortOrderClick -> scope.launch {
                viewModel.switchSortOrder()
            }
            SelectDocOptionViewState.SwitchDorbenorDocPresentationStyle -> scope.launch {
                viewModel.switchRepStyleDorbenorDocs()
            }
            SelectDocOptionViewState.SwitchConvDocPresentationStyle -> scope.launch {
                viewModel.switchRepStyleConvDocs()
            }
            is SelectDocOptionViewState.ItemsUnselected -> {
                // Preselected ids are dropped first. For example, unselecting [a, b] where a is
                // preselected removes only b, so preselected documents stay selected.
                val ids = state.ids.filter { !isPreselected(it) }
                removeSelectedDocIds(ids)
            }
            is SelectDocOptionViewState.ItemsSelected -> {
                // If every id is preselected, the view model still receives a call, with an empty
                // list.
                val ids = state.ids.filter { !isPreselected(it) }
                addSelectedDocIds(ids)
            }
            is SelectDocOptionViewState.DocumentClick -> onDocumentClick(state.document)
            SelectDocOptionViewState.ClearSelection -> clearSelection()
        }
    }

    /**
     * Skip-analysis, single-document pick and the choose button all go to the member
     * verifyAndSubmitSelection, and from there to addDocument.
     */
    fun onSkipDocAnalysingClick(document: Document) {
        verifyAndSubmitSelection(listOf(document))
    }

    fun onDocumentSelected(document: Document) {
        verifyAndSubmitSelection(listOf(document))
    }

    fun onChooseClick(selectedDocuments: List<Document>) {
        verifyAndSubmitSelection(selectedDocuments)
    }

    /**
     * Resets the sort criteria before deciding. An empty list with isSelectionMandatory true emits
     * nothing, so the screen stays open; the same list with false emits SkipSelection.
     */
    fun addDocument(selectedDocuments: List<Document>) {
        scope.launch {
            documentSortCriteriaProvider.reset()
            if (selectedDocuments.isNotEmpty()) {
                screenState.emit(SelectDocState.FinishWithSelection(selectedDocuments))
            } else if (!this@SelectDocumentsPresenter.isSelectionMandatory) {
                screenState.emit(SelectDocState.SkipSelection)
            }
        }
    }

    /**
     * Emits SkipSelection even when selection is mandatory, so cancelling closes the picker
     * whatever the selection rule.
     */
    fun onCancelClick() {
        scope.launch {
            documentSortCriteriaProvider.reset()
            screenState.emit(SelectDocState.SkipSelection)
        }
    }

    fun getConversationCompany(): Company? {
        return this.viewModel.conversationCompany
    }

    /**
     * Updates the local copy synchronously, then emits the button state using the size of the list
     * passed in, not the view model's selection.
     */
    fun onDocumentSelectionChanged(selectedDocuments: List<Document>) {
        currentSelection.clear()
        currentSelection.addAll(selectedDocuments)
        scope.launch {
            screenState.emit(
                SelectDocState.HandleChooseButtonState(
                    selectedDocuments.size,
                    isSelectionMandatory
                )
            )
        }
    }

    fun onDorbenorSelected() {
        // Nothing happens if the dorbenor tab is already active. The option is switched before
        // fetching, so the results pass the guard in onFetchOwnDocumentState instead of being
        // dropped.
        if (isConversationSelected()) {
            scope.launch {
                screenState.emit(SelectDocState.DorbenorViewActive)

                viewModel.selectedDocOption = SelectDocumentsViewModel.DocSelectOptions.DorbenorSelected

                // Only the own documents are refetched here; the conversation list is fetched
                // again only by onConversationSelected or fetchDocuments.
                viewModel.fetchDorbenorDocuments()
            }
        }
    }

    /**
     * Same sequence as onDorbenorSelected, for the conversation tab: the view is switched first,
     * then the option, then the fetch. Nothing happens if the tab is already active.
     */
    fun onConversationSelected() {
        if (!isConversationSelected()) {
            scope.launch {
                screenState.emit(SelectDocState.ConvViewActive)

                viewModel.selectedDocOption = SelectDocumentsViewModel.DocSelectOptions.ConversationSelected

                viewModel.fetchConversationDocuments()
            }
        }
    }

    /**
     * Returns at once; the view model receives the criteria later, in a launched coroutine.
     */
    fun setSortCriteria(sortCriteria: SortCriteria) {
        scope.launch {
            viewModel.setSortCriteria(sortCriteria)
        }
    }

    /**
     * Returns the launched Job; the ClearSelection action ends up here.
     */
    fun clearSelection() = scope.launch {
        viewModel.clearSelectedDocIds()
    }

    fun getSelectedDocuments() = viewModel.getSelectedDocuments()

    /**
     * Returns the view model's own list, which onViewCreated fills from preSelectedDocIds.
     */
    fun getPreSelectedDocuments() = viewModel.preSelectedDocuments

    fun onStartSearch(query: String) {
        // Repeating the current query does nothing, so entering the same text twice runs one
        // search. With no current query the comparison is against null, so any query starts a
        // search.
        if (query == viewModel.getSearchQuery())
            return

        launchDefault(scope) {
            viewModel.search(query)
        }
    }

    fun removeSearchTextFilter() =
        launchDefault(scope) {
            viewModel.removeTextSearchFilter()

        }

    /**
     * Cancels the search and turns filtering off, moving the emit to Dispatchers.Main after the
     * cancel returns. Returns true without waiting for that work.
     */
    fun onSearchViewCollapse(): Boolean {
        launchDefault(scope) {
            viewModel.cancelSearch()
            withContext(Dispatchers.Main) {
                screenState.emit(SelectDocState.AllowFiltering(false))
            }

        }
        return true
    }

    fun getSearchQuery(): String? {
        return viewModel.getSearchQuery()
    }

    /**
     * Counterpart of onSearchViewCollapse: filtering is allowed while the search view is expanded.
     */
    fun onSearchViewExpand() {
        scope.launch {
            screenState.emit(SelectDocState.AllowFiltering(true))
        }
    }

    /**
     * When resetSearch is true, the view is told to replace its search text only after the view
     * model has added the filter, and that emit is moved to Dispatchers.Main.
     */
    fun addDocumentFilter(filter: DocumentFilter, resetSearch: Boolean = false) {
        launchDefault(scope) {
            viewModel.addDocumentFilter(filter, resetSearch)

            if (resetSearch) withContext(Dispatchers.Main) {
                screenState.emit(SelectDocState.SetSearchQuery(""))
            }
        }
    }

    fun getActiveFilters() = viewModel.activeFilters


    /**
     * Only shows a preview; the document is not added to the selection.
     */
    fun onDocumentClick(document: Document) = scope.launch {
        screenState.emit(SelectDocState.ShowDocPreview(document))
    }

    fun removeDocumentFilter(filter: DocumentFilter) = launchDefault(scope) {
        viewModel.removeDocumentFilter(filter)
    }

    /**
     * Launches addDocument, which launches again, so the emission happens two launches later while
     * this returns at once.
     */
    fun verifyAndSubmitSelection(selectedDocuments: List<Document>) {
        scope.launch {
            addDocument(selectedDocuments)
        }
    }

    /**
     * Tags the upload progress with the branding company id, which may be null.
     */
    fun onDocumentCaptured(documentId: String) {
        scope.launch {
            screenState.emit(SelectDocState.ShowDocUploadProgress(documentId, brandingCompanyId))
        }
    }

    fun removeSelectedDocIds(ids: List<String>) = scope.launch {
        viewModel.removeSelectedDocIds(ids)
    }

    /**
     * A null preselection list means no id counts as preselected.
     */
    fun isPreselected(fId: String) = preSelectedDocIds?.contains(fId) ?: false

    /**
     * Returns at once, with no Job, unlike removeSelectedDocIds.
     */
    fun addSelectedDocIds(ids: List<String>) {
        scope.launch {
            viewModel.addSelectedDocIds(ids)
        }
    }

    fun isSearchActive(): Boolean = viewModel.isSearchActive()
}

/**
 * Rejects the whole submission if any document is still upload-pending. For example, one pending
 * file among three shows the locked-share error and clears the selection, and nothing is
 * submitted. Otherwise it resets the sort criteria and finishes with the documents, or skips when
 * the list is empty and selection is optional. An empty list with mandatory selection emits
 * nothing.
 */
private suspend fun SelectDocumentsPresenter.verifyAndSubmitSelection(selectedDocuments: List<Document>) {
    val selectedLockedDocuments = selectedDocuments.filter { it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING }
    when {
        selectedLockedDocuments.isNotEmpty() -> {
            screenState.emit(SelectDocumentsPresenter.SelectDocState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_locked)))
            clearSelection()
        }
        else -> {
            documentSortCriteriaProvider.reset()
            val selectedDocs = selectedDocuments.filterNot { it.uploadState == UploadStatus.DOCUMENT_STATUS_UPLOAD_PENDING }
            when {
                selectedDocs.isNotEmpty()       -> screenState.emit(SelectDocumentsPresenter.SelectDocState.FinishWithSelection(selectedDocs))
                !isSelectionMandatory           -> screenState.emit(SelectDocumentsPresenter.SelectDocState.SkipSelection)
            }
        }
    }
}
