/*
 * Drives a document list screen that shows either the regular documents or a bin of deleted ones.
 * User actions are forwarded to DocumentsViewModel, mostly inside coroutines started on the shared
 * scope, and the presenter returns nothing from them directly. Results come back through the view
 * model's state flows and the sync status flow, which the init block collects. Each collector
 * turns them into DocumentState values emitted on one shared flow that the view reads through
 * screenState_2. Mode, selection, search query and scroll position live in the view model; the
 * presenter itself keeps only the pending delete job, the manual-sync flag and the action-mode
 * flag.
 */
package com.dorbenor.shared.clients.presentation.presenters.documents

import com.dorbenor.shared.clients.constants.SharedKeys
import com.dorbenor.shared.clients.constants.StringConstants
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSelectionState
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.extensions.allPagesValid
import com.dorbenor.shared.clients.extensions.launchDefault
import com.dorbenor.shared.clients.extensions.launchIO
import com.dorbenor.shared.clients.extensions.toFilter
import com.dorbenor.shared.clients.helpers.DocumentActionRuleProvider
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.preferences.Preferences
import com.dorbenor.shared.clients.presentation.presenters.Presenter
import com.dorbenor.shared.clients.presentation.viewModels.documents.DocumentsViewModel
import com.dorbenor.shared.clients.provider.MemoryCacheProvider
import com.dorbenor.shared.clients.provider.SyncApiStatus
import com.dorbenor.shared.clients.provider.SyncStatusProvider
import com.dorbenor.shared.clients.util.StringResourceHelper
import io.dorbenor.shared.configuration.functions.FunctionOptions
import io.dorbenor.shared.deeplinks.DeepLinkHandler
import io.dorbenor.shared.deeplinks.dorbenor.DorbenorDeepLinkBuilder
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.utils.NetworkStatusProvider
import io.realm.kotlin.ext.isValid
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * The display mode argument is written into the view model from init, so whatever mode the view
 * model held before is replaced when the presenter is built.
 */
open class DocumentListPresenter(
    scope: CoroutineScope,
    private val syncStatusProvider: SyncStatusProvider,
    private val networkStatusProvider: NetworkStatusProvider,
    viewModel: DocumentsViewModel,
    private val deepLinkHandler: DeepLinkHandler,
    displayMode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS
) : Presenter(scope) {

    /**
     * Every value the view receives on screenState; objects carry no data, while the classes carry
     * the lists, styles or messages the view needs to render that state.
     */
    sealed class DocumentState {
        object ShowProgress : DocumentState()
        object StopRefresh : DocumentState()
        object StartRefresh : DocumentState()
        object ShowNoDocumentsFound : DocumentState()
        object ShowNoSuggestionsAvailable : DocumentState()
        class ShowNoDocumentsFoundForFilter(val filters: List<DocumentFilter>) : DocumentState()
        data class ShowSearchSuggestions(val suggestions: List<SearchSuggestion>, val representationStyle: RepresentationStyle) : DocumentState()
        /**
         * shouldResetScrollPosition is copied from the view model at emit time and the view model
         * flag is cleared right after, so only one list emission asks the view to scroll back.
         */
        data class ShowAllDocuments(val sections: LinkedHashMap<String, List<Document>>, val representationStyle: RepresentationStyle,
                                    val documentSelectionState: DocumentSelectionState, val shouldResetScrollPosition: Boolean) : DocumentState()

        /**
         * Emitted when the view model reports a new presentation style; firstVisiblePosition comes
         * from that view model state so the view can keep its place after switching layout.
         */
        data class ShowNewPresentationStyle(val sections: LinkedHashMap<String, List<Document>>, val representationStyle: RepresentationStyle,
                                            val documentSelectionState: DocumentSelectionState, val firstVisiblePosition: Int) : DocumentState()
        data class UpdateSortDialog(val currentCriteria: SortCriteria) : DocumentState()
        /**
         * Each inner list is one past search, stored as the set of filters that made it up; an
         * empty outer list is sent in bin mode.
         */
        data class SearchHistoryUpdated(val historyItems: List<List<DocumentFilter>>) : DocumentState()
        object ShowLicenseError : DocumentState()
        data class RestoreSearchView(val query: String) : DocumentState()
        data class SelectedFiltersUpdated(val filters: List<DocumentFilter>) : DocumentState()
        data class ShowDeleteConfirmationDialog(val document: Document) : DocumentState()
        data class ShowPermanentlyDeleteConfirmationDialog(val documents: List<Document>) : DocumentState()
        data class ShowSortSelector(val sortCriteria: SortCriteria, val isUserDefinedFilterApplied: Boolean) : DocumentState()
        data class ShowError(val errorMessage: String) : DocumentState()
        data class ShowShareOptions(val document: Document) : DocumentState()
        data class ShowDeletedDocuments(val documents: LinkedHashMap<String, List<Document>>, val representationStyle: RepresentationStyle) : DocumentState()
        data class InitiateShareToContacts(val document: Document) : DocumentState()
        /**
         * isSelectAllClicked is the value after toggling, so the view selects all documents when
         * it is true and clears them when it is false.
         */
        data class ToggleAllDocumentsSelection(val isSelectAllClicked: Boolean, val documents: List<Document>) : DocumentState()
        data object ShowEmptyBin : DocumentState()
        data object ShowNoNetworkForBin : DocumentState()
        data class ShowDocumentDeletedPermanently(val deletedDocTitle: String) : DocumentState()
        data class ShowDocumentsDeletedPermanently(val deleteCount: Int) : DocumentState()
        data class ShowNoDocsInBinForQuery(val textQuery: String) : DocumentState()
        data class ShowDocumentRestored(val dtos: DocumentApiDTO) : DocumentState()
        /**
         * Used when the restore result does not hold exactly one DTO; a single DTO goes out as
         * ShowDocumentRestored instead.
         */
        data class ShowDocumentsRestored(val dtos: List<DocumentApiDTO>) : DocumentState()
    }

    /**
     * Chooses which view model lookup the secondary constructor uses to turn an entity id into a
     * starting filter.
     */
    enum class FilterType {
        TAG,
        COMPANY,
        BOX
    }

    /**
     * Holds the offline-check coroutine started by onDeleteClick; it is cancelled before a new
     * delete, when a delete result is handled, and on destroy.
     */
    private var deleteDocJob: Job? = null

    val viewModel = viewModel

    /**
     * Backed by the view model, so the mode survives as long as the view model does and every
     * collector reads the same value.
     */
    var currentMode: DocumentDisplayMode
        get() = viewModel.mode
        set(value) {
            viewModel.mode = value
        }

    val isBinMode: Boolean
        get() = currentMode == DocumentDisplayMode.BIN

    /**
     * True only between an online requestSync call and the next Complete or Failed sync status; it
     * lets a sync Start show the refresh indicator.
     */
    private var isManualSync = false

    val selectedDocIds: Set<String>
        get() = viewModel.selectedDocIds

    var isActionModeActive = false

    val searchQuery: String?
        get() = viewModel.searchQuery

    var firstVisiblePosition: Int
        get() = viewModel.firstVisiblePosition
        set(value) {
            viewModel.firstVisiblePosition = value
        }

    val selectedDocuments: List<Document>
        get() = viewModel.selectedDocuments

    /**
     * Stored in Preferences and read on every access, defaulting to true; turning it off also
     * launches removal of all active filters.
     */
    open var filterShown: Boolean
        get() = Preferences.getBoolean("DOC_LIST_FILTER_PREF", true)
        set(value) {
            Preferences.putBoolean("DOC_LIST_FILTER_PREF", value)

            if (!value) {
                removeAllFilters()
            }
        }

    /**
     * A MutableSharedFlow with no replay or buffer: emit suspends until every current collector
     * has taken the value, and values emitted while nothing collects are dropped, so the view must
     * be collecting before results arrive.
     */
    private val screenState by lazy {
        MutableSharedFlow<DocumentState>()
    }

    /**
     * Loads the content for the current mode; any mode other than DOCUMENTS goes through
     * fetchDeletedDocuments, which also switches the mode to BIN.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        if (currentMode == DocumentDisplayMode.DOCUMENTS)
            getDocuments()
        else
            fetchDeletedDocuments(currentSortCriteria)
    }

    /**
     * Like the other forwarders below, this launches the view model call and returns at once; any
     * list or filter update reaches the view only through the flows collected in init.
     */
    fun removeAllFilters() {
        launchDefault(scope) {
            viewModel.removeAllFilters()
        }
    }

    /**
     * resetTextFilter is passed through unchanged, so the view model decides whether the current
     * text search is dropped when this filter is added.
     */
    fun addDocumentFilter(filter: DocumentFilter, resetTextFilter: Boolean = false) {
        launchDefault(scope) {
            viewModel.addDocumentFilter(filter, resetTextFilter)
        }
    }

    fun removeDocumentFilter(filter: DocumentFilter) {
        launchDefault(scope) {
            viewModel.removeDocumentFilter(filter)
        }
    }

    fun removeTextSearchFilter() {
        launchDefault(scope) {
            viewModel.removeTextSearchFilter()
        }
    }

    /**
     * Reloads the bin with no text query, which brings back the full list of deleted documents
     * under the current sort.
     */
    fun cancelDeletedDocumentSearch() {
        fetchDeletedDocuments(currentSortCriteria)
    }

    /**
     * Suggestions exist only for regular documents; in any other mode the call does nothing and no
     * state is emitted.
     */
    fun getSearchSuggestions(query: String) {
        if (currentMode == DocumentDisplayMode.DOCUMENTS)
            launchDefault(scope) {
                viewModel.fetchAllSearchSuggestions(query)
            }
    }

    open fun getDocuments() {
        launchDefault(scope) {
            viewModel.fetchAllDocuments()
        }
    }

    open fun updateHistory() {
        launchDefault(scope) {
            viewModel.updateHistory()
        }
    }

    /**
     * Clearing and re-reading run in the same coroutine in that order, so the SearchHistoryUpdated
     * that follows reflects the cleared history.
     */
    fun clearHistory() {
        launchDefault(scope) {
            viewModel.clearHistory()
            checkForHistory()
        }
    }

    /**
     * Runs synchronously on the caller's thread and emits no state; the view must refresh its own
     * selection display.
     */
    fun clearSelection() {
        viewModel.clearSelectedDocIds()
    }

    fun applyHistory(history: List<DocumentFilter>) {
        launchDefault(scope) {
            viewModel.applyHistory(history)
        }
    }

    open fun cancelSearch() {
        launchDefault(scope) {
            viewModel.cancelSearch()
        }
    }

    /**
     * Reads the history synchronously on the caller's thread and only the emit is launched;
     * outside DOCUMENTS mode an empty list is sent so the view hides history.
     */
    fun checkForHistory() {
        val history = if (currentMode == DocumentDisplayMode.DOCUMENTS) viewModel.getSearchHistory() else emptyList()
        scope.launch {
            screenState.emit(DocumentState.SearchHistoryUpdated(history))
        }
    }

    /**
     * The primary constructor, including init, runs first, so the mode is set and all collectors
     * are started before the filter is added. The filter preference is forced on so the filter bar
     * is visible. When the lookup finds no entity for the id, no filter is added and the list
     * opens unfiltered.
     */
    constructor(
        scope: CoroutineScope,
        syncStatusProvider: SyncStatusProvider,
        networkStatusProvider: NetworkStatusProvider,
        viewModel: DocumentsViewModel,
        filterType: FilterType,
        filterByEntityId: String,
        deepLinkHandler: DeepLinkHandler,
        displayMode: DocumentDisplayMode
    ) : this(scope, syncStatusProvider, networkStatusProvider, viewModel, deepLinkHandler, displayMode) {
        Preferences.putBoolean("DOC_LIST_FILTER_PREF", true)
        when (filterType) {
            FilterType.TAG -> {
                val tagFilter = getTagFilterById(filterByEntityId)
                tagFilter?.let {
                    addDocumentFilter(it)
                }
            }
            FilterType.COMPANY -> {
                val companyFilter = getCompanyFilterById(filterByEntityId)
                companyFilter?.let {
                    addDocumentFilter(it)
                }
            }
            FilterType.BOX -> {
                val boxFilter = getBoxFilterById(filterByEntityId)
                boxFilter?.let {
                    addDocumentFilter(it)
                }
            }
        }
    }

    /**
     * forceSet is passed through so the view model decides whether to apply criteria equal to the
     * current ones.
     */
    fun setSortCriteria(sortCriteria: SortCriteria, forceSet: Boolean = false) {
        launchDefault(scope) {
            viewModel.setSortCriteria(sortCriteria, forceSet)
        }
    }

    /**
     * Calls switchSortOrder on the view model, which flips the order of the current criteria
     * rather than choosing new criteria.
     */
    fun switchSortCriteria() {
        launchDefault(scope) {
            viewModel.switchSortOrder()
        }
    }

    fun switchRepresentationStyle() {
        launchDefault(scope) {
            viewModel.switchRepresentationStyle()
        }
    }

    fun setRepresentationStyle(style: RepresentationStyle) {
        launchDefault(scope) {
            viewModel.setRepresentationStyle(style)
        }
    }

    val currentSortCriteria: SortCriteria
        get() = viewModel.currentSortCriteria

    val currentStyle: RepresentationStyle
        get() = viewModel.currentRepresentationStyle

    open fun search(query: String) {
        launchDefault(scope) {
            viewModel.search(query)
        }
    }

    /**
     * Online, the flag is raised before the request so a following Start status shows the refresh
     * indicator. Offline, no sync is requested and only a no-internet error is emitted.
     */
    fun requestSync() {
        if (networkStatusProvider.isOnline()) {
            isManualSync = true
            syncStatusProvider.requestSync()
        } else {
            isManualSync = false
            scope.launch { screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet))) }
        }
    }

    val isUserDefinedFilterApplied: Boolean
        get() = viewModel.isUserDefinedFilterApplied()


    val activeFilters: List<DocumentFilter>
        get() = viewModel.activeFilters

    /**
     * Runs synchronously on the caller's thread and passes null as the second argument to the view
     * model.
     */
    fun fetchAll(documentIds: List<String>): List<Document> {
        return viewModel.fetchAll(documentIds, null)
    }

    /**
     * isShareAllowed emits its own error when sharing is refused. When it allows sharing and the
     * DorbenorSpace feature is available, the view shows share options; otherwise it goes straight
     * to sharing with contacts.
     */
    fun onShareClick(document: Document) {
        if (isShareAllowed(document)) {
            if (DocumentActionRuleProvider.isFeatureAvailable(FunctionOptions.DorbenorSpace.ENABLED))
                scope.launch {
                    screenState.emit(DocumentState.ShowShareOptions(document))
                }
            else
                scope.launch {
                    screenState.emit(DocumentState.InitiateShareToContacts(document))
                }
        }
    }

    /**
     * Flips the stored flag and emits the new value, so repeated clicks alternate; for example,
     * false becomes true (select all) and the next click sends false (clear all).
     */
    open fun onSelectAllClicked(documents: List<Document>) {
        viewModel.isSelectAllClicked = viewModel.isSelectAllClicked.not()
        scope.launch {
            screenState.emit(
                DocumentState.ToggleAllDocumentsSelection(viewModel.isSelectAllClicked, documents)
            )
        }
    }

    /**
     * Besides recording the ids, this also launches a history update on the view model.
     */
    fun addSelectedDocIds(ids: List<String>) {
        viewModel.addSelectedDocIds(ids)
        updateHistory()
    }

    /**
     * Syncs the flag with manual selection, so when the user has picked every document by hand
     * (true), the next select-all click emits false and clears them.
     */
    fun onSelectedDocumentsChanged(allDocumentsSelected: Boolean) {
        viewModel.isSelectAllClicked = allDocumentsSelected
    }

    /**
     * Cancels the pending offline check and clears the view model, so no delete-related coroutine
     * owned by this presenter outlives it.
     */
    override fun destroy() {
        super.destroy()
        deleteDocJob?.cancel()
        deleteDocJob = null
        viewModel.onCleared()
    }

    /**
     * Read-only view of screenState for the screen; the view collects this to receive every
     * DocumentState.
     */
    val screenState_2: SharedFlow<DocumentState>
        get() = screenState

    fun removeSelectedDocIds(ids: List<String>) {
        viewModel.removeSelectedDocIds(ids)
    }

    /**
     * In DOCUMENTS mode the delete rules are checked only after the mode test, so their error
     * states are emitted only there. When the SkipDeleteConfirmation cache value is true the
     * document is deleted at once; otherwise a confirmation dialog is requested. In BIN mode a
     * single document goes to the permanent-delete dialog. In any other mode, or when the rules
     * refuse, nothing more happens.
     */
    fun onDeleteClick(document: Document) {
        scope.launch {
            if (currentMode == DocumentDisplayMode.DOCUMENTS && isDeleteAllowed(document)) { // Handle document level deletion rule for regular docs
                if (MemoryCacheProvider.getValue("SkipDeleteConfirmation") == true) {
                    // Any earlier offline check is cancelled before a new one starts, so at most
                    // one is pending at a time.
                    deleteDocJob?.cancel()
                    deleteDocJob = null
                    // The offline check runs as its own coroutine, so the delete below is not held
                    // back by the error emit and is still requested when offline.
                    deleteDocJob = scope.launch {
                        if (!networkStatusProvider.isOnline())
                            screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
                    }
                    // This coroutine suspends until the view model call returns on the Default
                    // dispatcher; the outcome is handled by onDeleteDocumentStateUpdate.
                    withContext(Dispatchers.Default) {
                        viewModel.deleteDocument(document.fId)
                    }
                } else {
                    screenState.emit(DocumentState.ShowDeleteConfirmationDialog(document))
                }
            } else if (currentMode == DocumentDisplayMode.BIN) {
                // Handles trash delete functionality
                val docs = listOf(document)
                screenState.emit(DocumentState.ShowPermanentlyDeleteConfirmationDialog(docs))
            }
        }

    }

    /**
     * Only acts in BIN mode; in any other mode the call is ignored and no dialog is shown.
     */
    fun onPermanentlyDeleteClick(documents: List<Document>) {
        if (currentMode == DocumentDisplayMode.BIN) {
            scope.launch {
                screenState.emit(DocumentState.ShowPermanentlyDeleteConfirmationDialog(documents))
            }
        }
    }

    /**
     * Takes the current criteria and filter flag at click time, so the selector opens with the
     * state in force when it was requested.
     */
    fun onSortClick() {
        scope.launch {
            screenState.emit(
                DocumentState.ShowSortSelector(
                    viewModel.currentSortCriteria,
                    viewModel.isUserDefinedFilterApplied()
                )
            )
        }
    }

    /**
     * Builds a dashboard new-document deep link and hands it to the deep link handler, which does
     * the navigation.
     */
    fun onScanAction() {
        val deeplink = DorbenorDeepLinkBuilder.create().dashboard().newDocument().build()
        deepLinkHandler.goToDeepLink(deeplink)
    }

    fun onUploadAction() {
        val deeplink = DorbenorDeepLinkBuilder.create().dashboard().upload().build()
        deepLinkHandler.goToDeepLink(deeplink)
    }

    /**
     * Restores the search view only when the token is non-empty, a user-defined filter is applied
     * and a query exists; this@run is that query string.
     */
    fun onAuthTokenAvailable(authToken: String) {
        if (authToken.isNotEmpty() && isUserDefinedFilterApplied) {
            val query = searchQuery
            query?.run {
                scope.launch {
                    screenState.emit(DocumentState.RestoreSearchView(this@run))
                }
            }
        }
    }

    /**
     * The mode is stored before loading, so the collectors' mode checks accept the results of the
     * fetch started here. Modes other than DOCUMENTS and BIN are only stored.
     */
    fun setDocumentDisplayMode(mode: DocumentDisplayMode) {
        currentMode = mode
        when (mode) {
            DocumentDisplayMode.DOCUMENTS -> {
                getDocuments()
            }
            DocumentDisplayMode.BIN -> {
                fetchDeletedDocuments(currentSortCriteria)
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Always switches the mode to BIN first, so calling it from DOCUMENTS mode makes later
     * regular-list results ignored. A null textQuery lists the whole bin.
     */
    fun fetchDeletedDocuments(sortCriteria: SortCriteria, textQuery: String? = null) {
        currentMode = DocumentDisplayMode.BIN
        launchIO(scope) {
            viewModel.fetchDeletedDocuments(sortCriteria, textQuery)
        }
    }

    /**
     * Permanently delete soft deleted documents
     * @param documents The selected documents to be permanently deleted
     */
    fun deletePermanently(documents: List<Document>) {
        // The outcome, from loading through success or failure, comes back through
        // permanentlyDeleteDocState.
        launchIO(scope) {
            viewModel.permanentlyDeleteDocuments(documents)
        }
    }

    /**
     * Results come back through restoreDocsState and are mapped by onRestoreDocumentStateUpdate.
     */
    fun restoreDeletedDocuments(documentIds: List<String>) {
        launchIO(scope) {
            viewModel.restoreDocuments(documentIds)
        }
    }

    /**
     * Get the Company filter using companyId
     */
    private fun getCompanyFilterById(companyId: String): DocumentFilter? {
        viewModel.getCompanyById(companyId)?.let {
            return DocumentFilter.Company.SenderOrReceiver(it.toFilter())
        }

        return null
    }

    /**
     * Wraps the box as a box-set filter; returns null when the view model has no box with that id.
     */
    private fun getBoxFilterById(boxId: String): DocumentFilter? {
        viewModel.getBoxById(boxId)?.let {
            return DocumentFilter.DorbenorBox.DorbenorBoxSet(it.toFilter())
        }

        return null
    }

    /**
     * Get the Tag filter using tagId
     */
    private fun getTagFilterById(tagId: String): DocumentFilter? {
        viewModel.getTagById(tagId)?.let {
            return DocumentFilter.Tag.AllOf(listOf(it.toFilter()))
        }
        return null
    }

    /**
     * Checks whether the document may be deleted and emits an error state if not
     * @param document The document to be handled for deletion
     */
    private suspend fun isDeleteAllowed(document: Document): Boolean {
        if (!document.isValid() || !document.allPagesValid()) {
            screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(StringConstants.key_doc_not_ready)))
            return false
        }
        return when (DocumentActionRuleProvider.canDelete(document)) {
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                screenState.emit(DocumentState.ShowLicenseError)
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_share_denied)))
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploading -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_cant_delete_document_still_uploading)))
                false
            }
            else -> true
        }

    }

    /**
     * Not suspending, so each error is emitted from a launched coroutine and the function returns
     * before the view receives it. Invalid or already deleted documents are refused as not ready.
     * Only Allowed returns true; any result not listed returns false.
     */
    private fun isShareAllowed(document: Document): Boolean {
        if (!document.isValid() || document.deleted) {
            scope.launch { screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(StringConstants.key_doc_not_ready))) }
            return false
        }
        return when (DocumentActionRuleProvider.canShare(document)) {
            DocumentActionRuleProvider.ActionPermissionState.Allowed -> true
            DocumentActionRuleProvider.ActionPermissionState.DeniedLicense -> {
                scope.launch {
                    screenState.emit(DocumentState.ShowLicenseError)
                }
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedPermission -> {
                scope.launch {
                    screenState.emit(
                        DocumentState.ShowError(
                            StringResourceHelper.getString(SharedKeys.key_document_share_denied)
                        )
                    )
                }
                false
            }
            DocumentActionRuleProvider.ActionPermissionState.DeniedUploadPending -> {
                scope.launch {
                    screenState.emit(
                        DocumentState.ShowError(
                            StringResourceHelper.getString(
                                SharedKeys.key_document_share_locked
                            )
                        )
                    )
                }
                false
            }
            else -> false
        }
    }

    /**
     * Both outcomes reach the view as a ShowError state, differing only in message text.
     * Afterwards the pending offline check is cancelled.
     */
    internal suspend fun onDeleteDocumentStateUpdate(deleteDocState: DocumentsViewModel.DeleteDocumentState) {
        when (deleteDocState) {
            DocumentsViewModel.DeleteDocumentState.ShowError -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            DocumentsViewModel.DeleteDocumentState.ShowSuccess -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_document_has_been_deleted)))
            }
        }
        deleteDocJob?.cancel()
        deleteDocJob = null
    }

    /**
     * Each fetch state is turned into one or two screen states; an unmatched state emits nothing.
     */
    private suspend fun onFetchDocumentStateUpdate(fetchDocumentState: DocumentsViewModel.FetchDocumentState) {
        when {
            fetchDocumentState is DocumentsViewModel.FetchDocumentState.ShowLoading -> {
                screenState.emit(DocumentState.ShowProgress)
            }
            fetchDocumentState is DocumentsViewModel.FetchDocumentState.Loaded -> {
                // return leaves the whole handler, so outside DOCUMENTS mode neither the list nor
                // the sort dialog update is emitted.
                if (currentMode != DocumentDisplayMode.DOCUMENTS) return
                if (fetchDocumentState.documents.isEmpty()) {
                    screenState.emit(DocumentState.ShowNoDocumentsFound)
                } else {
                    screenState.emit(
                        DocumentState.ShowAllDocuments(
                            fetchDocumentState.documents,
                            viewModel.currentRepresentationStyle,
                            viewModel.documentSelectionState,
                            viewModel.shouldResetScrollPosition
                        )
                    )
                }
                // A copy is sent so the view's sort dialog holds its own snapshot of the criteria.
                // Clearing the scroll flag afterwards makes only this emission reset the scroll
                // position.
                screenState.emit(DocumentState.UpdateSortDialog(currentSortCriteria.copy()))
                viewModel.shouldResetScrollPosition = false
            }
            // Same flow as Loaded, but an empty result names the active filters so the view can
            // explain why nothing matched.
            fetchDocumentState is DocumentsViewModel.FetchDocumentState.LoadedFiltered -> {
                if (currentMode != DocumentDisplayMode.DOCUMENTS) return
                if (fetchDocumentState.documents.isEmpty()) {
                    screenState.emit(DocumentState.ShowNoDocumentsFoundForFilter(fetchDocumentState.filters))
                } else {
                    screenState.emit(
                        DocumentState.ShowAllDocuments(
                            fetchDocumentState.documents,
                            viewModel.currentRepresentationStyle,
                            viewModel.documentSelectionState,
                            viewModel.shouldResetScrollPosition
                        )
                    )
                }
                screenState.emit(DocumentState.UpdateSortDialog(currentSortCriteria.copy()))
                viewModel.shouldResetScrollPosition = false
            }
            // Not gated on mode and does not clear the scroll flag. An empty list reports
            // ShowNoDocumentsFound even when filters are active.
            fetchDocumentState is DocumentsViewModel.FetchDocumentState.NewPresentationStyle -> {
                if (fetchDocumentState.documents.isEmpty()) {
                    screenState.emit(DocumentState.ShowNoDocumentsFound)
                } else {
                    screenState.emit(
                        DocumentState.ShowNewPresentationStyle(
                            fetchDocumentState.documents,
                            fetchDocumentState.currentPresentationStyle,
                            viewModel.documentSelectionState,
                            fetchDocumentState.firstVisiblePosition
                        )
                    )
                }
                screenState.emit(DocumentState.UpdateSortDialog(currentSortCriteria.copy()))
            }
            fetchDocumentState is DocumentsViewModel.FetchDocumentState.ShowError -> {
                screenState.emit(
                    DocumentState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.failed_to_load_documents
                        )
                    )
                )
            }
        }
    }

    /**
     * Loading shows progress in any mode, but loaded suggestions are shown only in DOCUMENTS mode.
     * An empty result becomes ShowNoSuggestionsAvailable.
     */
    internal suspend fun onFetchSearchSuggestionsStateUpdate(fetchSearchSuggestionsState: DocumentsViewModel.FetchSearchSuggestionsState) {
        when {
            fetchSearchSuggestionsState is DocumentsViewModel.FetchSearchSuggestionsState.ShowLoading -> {
                screenState.emit(DocumentState.ShowProgress)
            }
            fetchSearchSuggestionsState is DocumentsViewModel.FetchSearchSuggestionsState.Loaded -> {
                if (currentMode == DocumentDisplayMode.DOCUMENTS) {
                    if (fetchSearchSuggestionsState.suggestions.isEmpty()) {
                        screenState.emit(DocumentState.ShowNoSuggestionsAvailable)
                    } else {
                        screenState.emit(
                            DocumentState.ShowSearchSuggestions(
                                fetchSearchSuggestionsState.suggestions,
                                viewModel.currentRepresentationStyle
                            )
                        )
                    }
                }
            }
            fetchSearchSuggestionsState is DocumentsViewModel.FetchSearchSuggestionsState.ShowError -> {
                screenState.emit(
                    DocumentState.ShowError(
                        StringResourceHelper.getString(
                            SharedKeys.failed_to_load_suggestions
                        )
                    )
                )
            }
        }
    }

    /**
     * After passing the new filters to the view, it refreshes the history, which is empty outside
     * DOCUMENTS mode.
     */
    internal suspend fun onSelectedFilterStateUpdate(selectedFilterState: DocumentsViewModel.SelectedFilterState) {
        when (selectedFilterState) {
            is DocumentsViewModel.SelectedFilterState.Updated -> {
                screenState.emit(DocumentState.SelectedFiltersUpdated(selectedFilterState.filters))
                checkForHistory()
            }
        }
    }

    /**
     * Singleton states are matched with == and data-carrying ones with is. Loaded bin contents are
     * shown only in BIN mode.
     */
    internal suspend fun onFetchDeletedDocumentsStateUpdate(fetchDeletedDocumentState: DocumentsViewModel.FetchDeletedDocumentState) {
        when {
            fetchDeletedDocumentState == DocumentsViewModel.FetchDeletedDocumentState.ShowError -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            fetchDeletedDocumentState is DocumentsViewModel.FetchDeletedDocumentState.ShowLoaded -> {
                if (currentMode == DocumentDisplayMode.BIN) {
                    if (fetchDeletedDocumentState.documents.isNotEmpty()) {
                        screenState.emit(
                            DocumentState.ShowDeletedDocuments(
                                fetchDeletedDocumentState.documents,
                                viewModel.currentRepresentationStyle
                            )
                        )
                    } else {
                        // An empty bin with a text query reports no match for that query; with no
                        // query or an empty one it reports an empty bin.
                        if (!fetchDeletedDocumentState.queryText.isNullOrEmpty()) {
                            screenState.emit(DocumentState.ShowNoDocsInBinForQuery(fetchDeletedDocumentState.queryText))
                        } else {
                            screenState.emit(DocumentState.ShowEmptyBin)
                        }
                    }
                }
            }
            fetchDeletedDocumentState == DocumentsViewModel.FetchDeletedDocumentState.ShowLoading -> {
                screenState.emit(DocumentState.ShowProgress)
            }
            fetchDeletedDocumentState == DocumentsViewModel.FetchDeletedDocumentState.ShowNoNetwork -> {
                screenState.emit(DocumentState.ShowNoNetworkForBin)
            }
        }
    }

    /**
     * ShowAllDeleted becomes the empty-bin state. A single success carries the deleted title,
     * while a multiple success carries only the count.
     */
    internal suspend fun onPermanentlyDeleteDocStateUpdate(permanentlyDeleteDocState: DocumentsViewModel.PermanentlyDeleteDocState) {
        when {
            permanentlyDeleteDocState == DocumentsViewModel.PermanentlyDeleteDocState.ShowAllDeleted -> {
                screenState.emit(DocumentState.ShowEmptyBin)
            }
            permanentlyDeleteDocState == DocumentsViewModel.PermanentlyDeleteDocState.ShowError -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            permanentlyDeleteDocState == DocumentsViewModel.PermanentlyDeleteDocState.ShowLoading -> {
                screenState.emit(DocumentState.ShowProgress)
            }
            permanentlyDeleteDocState == DocumentsViewModel.PermanentlyDeleteDocState.ShowNoNetwork -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            permanentlyDeleteDocState is DocumentsViewModel.PermanentlyDeleteDocState.ShowSuccess -> {
                screenState.emit(DocumentState.ShowDocumentDeletedPermanently(permanentlyDeleteDocState.deletedDocTitle))
            }
            permanentlyDeleteDocState is DocumentsViewModel.PermanentlyDeleteDocState.ShowSuccessWithMultiple -> {
                screenState.emit(DocumentState.ShowDocumentsDeletedPermanently(permanentlyDeleteDocState.deletedCount))
            }
        }
    }

    /**
     * Exactly one DTO uses the single-document message; any other count, including zero, uses the
     * list message.
     */
    internal suspend fun onRestoreDocumentStateUpdate(restoreDocumentState: DocumentsViewModel.RestoreDocsState) {
        when {
            restoreDocumentState == DocumentsViewModel.RestoreDocsState.ShowError -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_unknown_failure)))
            }
            restoreDocumentState == DocumentsViewModel.RestoreDocsState.ShowLoading -> {
                screenState.emit(DocumentState.ShowProgress)
            }
            restoreDocumentState == DocumentsViewModel.RestoreDocsState.ShowNoNetwork -> {
                screenState.emit(DocumentState.ShowError(StringResourceHelper.getString(SharedKeys.key_no_internet)))
            }
            restoreDocumentState is DocumentsViewModel.RestoreDocsState.ShowSuccess -> {
                if (restoreDocumentState.dtos.size == 1)
                    screenState.emit(DocumentState.ShowDocumentRestored(restoreDocumentState.dtos.first()))
                else
                    screenState.emit(DocumentState.ShowDocumentsRestored(restoreDocumentState.dtos))
            }
        }
    }

    /**
     * Complete and Failed both end a manual sync and stop the refresh indicator. Start shows it
     * only for a manual or full sync, so background incremental syncs run without it. Any other
     * status is ignored.
     */
    internal suspend fun onSyncProgress(progress: SyncApiStatus) {
        when {
            progress is SyncApiStatus.Complete -> {
                isManualSync = false
                screenState.emit(DocumentState.StopRefresh)
            }
            progress is SyncApiStatus.Failed -> {
                isManualSync = false
                screenState.emit(DocumentState.StopRefresh)
            }
            progress is SyncApiStatus.Start -> {
                if (isManualSync || progress.isAFullSync) {
                    screenState.emit(DocumentState.StartRefresh)
                }
            }
        }
    }

    /**
     * Runs during primary construction: it writes the mode into the view model and starts seven
     * collectors in the scope that run until the scope is cancelled. Each collector handles its
     * flow one value at a time, and because screenState has no buffer, a slow view also holds back
     * the collector feeding it.
     */
    init {
        this.currentMode = displayMode
        scope.launch { viewModel.fetchAllDocumentState.collect { onFetchDocumentStateUpdate(it) } }
        scope.launch { viewModel.fetchSearchSuggestionsState.collect { onFetchSearchSuggestionsStateUpdate(it) } }
        scope.launch { viewModel.selectedFiltersState.collect { onSelectedFilterStateUpdate(it) } }
        scope.launch { viewModel.fetchDeletedDocumentState.collect { onFetchDeletedDocumentsStateUpdate(it) } }
        scope.launch { viewModel.permanentlyDeleteDocState.collect { onPermanentlyDeleteDocStateUpdate(it) } }
        scope.launch { viewModel.restoreDocsState.collect { onRestoreDocumentStateUpdate(it) } }
        scope.launch { syncStatusProvider.syncStateSharedFlow.collect { onSyncProgress(it) } }

    }

}
