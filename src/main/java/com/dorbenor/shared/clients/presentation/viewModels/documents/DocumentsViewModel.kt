/*
 * Turns document use-case results into UI state and manages the active filter list, search,
 * selection, sort and display style for two modes: DOCUMENTS and BIN (deleted documents). The init
 * block starts one collector per use-case result flow. Each collector maps results onto a
 * MutableSharedFlow that the UI reads through its SharedFlow getter. Commands such as search,
 * addDocumentFilter or restoreDocuments only start work on a use case, and the outcome returns
 * later through those collectors. The mode field decides which use case, which sort criteria and
 * which selection set the mode-aware members use. The last loaded document states are cached so
 * style and selection changes can re-emit them without fetching again.
 */
package com.dorbenor.shared.clients.presentation.viewModels.documents

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.Tag
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentDisplayMode
import com.dorbenor.shared.clients.data.model.enums.DocumentSelectionState
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.data.model.enums.SortingOrder
import com.dorbenor.shared.clients.data.model.dorbenorBox.DorbenorBox
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.documents.DeleteDocumentUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.FetchSearchSuggestionsUseCase
import com.dorbenor.shared.clients.domain.documents.PermanentlyDeleteDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.RestoreDeletedDocumentsUseCase
import com.dorbenor.shared.clients.domain.documents.SearchHistoryUseCase
import com.dorbenor.shared.clients.domain.dorbenorBox.FetchDorbenorBoxUseCase
import com.dorbenor.shared.clients.domain.tags.FetchTagByIdUseCase
import com.dorbenor.shared.clients.helpers.SearchSuggestion
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.launchDefault
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider

import io.dorbenor.shared.domain.dtos.DocumentApiDTO

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Constructor parameters are the use cases this class drives. fetchAllDocumentsUseCase stays
 * public, and every other dependency is private.
 */
open class DocumentsViewModel(
    val fetchAllDocumentsUseCase: FetchAllDocumentsUseCase,
    private val fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase,
    private val documentSearchUseCase: DocumentSearchUseCase,
    private val representationStyleProvider: RepresentationStyleProvider,
    private val deleteDocumentUseCase: DeleteDocumentUseCase,
    private val searchHistoryUseCase: SearchHistoryUseCase,
    private val fetchTagByIdUseCase: FetchTagByIdUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val fetchDorbenorBoxUseCase: FetchDorbenorBoxUseCase,
    private val fetchDeletedDocumentsUseCase: FetchDeletedDocumentsUseCase,
    private val permanentlyDeleteDocumentsUseCase: PermanentlyDeleteDocumentsUseCase,
    private val restoreDeletedDocumentsUseCase: RestoreDeletedDocumentsUseCase,

    ) : ViewModel() {

    /**
     * Each state flow is a MutableSharedFlow with default settings: no replay and no buffer. An
     * emit therefore suspends until every current subscriber has taken the value, and a value
     * emitted while nothing is subscribed is dropped. The lazy delegates create each flow on first
     * access.
     */
    val fetchDocumentState by lazy { MutableSharedFlow<FetchDocumentState>() }
    val fetchSearchSuggestionsState by lazy { MutableSharedFlow<FetchSearchSuggestionsState>() }
    val selectedFilterState by lazy { MutableSharedFlow<SelectedFilterState>() }
    val deleteDocumentState by lazy { MutableSharedFlow<DeleteDocumentState>() }
    val fetchDeletedDocumentState by lazy { MutableSharedFlow<FetchDeletedDocumentState>() }
    val restoreDocsState by lazy { MutableSharedFlow<RestoreDocsState>() }
    val permanentlyDeleteDocState by lazy { MutableSharedFlow<PermanentlyDeleteDocState>() }

    /**
     * Only assigned in onFetchAllDocumentsResult, to Loaded or LoadedFiltered. setSelectionMode
     * and setRepresentationStyle read it, so they throw if no documents result has arrived yet.
     */
    lateinit var lastDocumentsState: FetchDocumentState
    /**
     * Only assigned in onFetchDeletedDocumentsResult, always to ShowLoaded. In BIN mode,
     * selectedDocuments and setRepresentationStyle read it.
     */
    lateinit var lastDeletedDocumentsState: FetchDeletedDocumentState

    /**
     * Starts as the saved style, or the provider default when nothing is saved. After that it only
     * changes through setRepresentationStyle.
     */
    var currentRepresentationStyle = getDefaultRepresentationStyle()
        private set

    var documentSelectionState = DocumentSelectionState.NO_SELECTION
        private set

    /**
     * Every filter-changing method builds a new list and assigns it here instead of editing this
     * one in place. History entries that hold an older list therefore keep their contents.
     */
    private var selectedFilters = mutableListOf<DocumentFilter>()

    /**
     * Updated by callers and not by this class. Passed on in NewPresentationStyle so the list can
     * keep its place after a style change.
     */
    var firstVisiblePosition: Int = 0

    /**
     * The coroutine running the current documentSearchUseCase call. search cancels it before
     * starting another, and the filter-removal methods check whether it is still active.
     */
    private var searchJob: Job? = null

    /**
     * Search and filter changes only ever set this to true. This class never sets it back to
     * false.
     */
    var shouldResetScrollPosition = false

    var isSelectAllClicked = false

    var mode: DocumentDisplayMode = DocumentDisplayMode.DOCUMENTS

    /**
     * Most recent entry first, holding at most 5 entries (see updateHistory). It is filled in the
     * background by historyLoadJob.
     */
    private val searchHistory = mutableListOf<List<DocumentFilter>>()

    private var historyLoadJob: Job? = null

    /**
     * The history is offered only while no filter is active. With any filter selected, callers get
     * an empty list.
     */
    fun getSearchHistory(): List<List<DocumentFilter>> =
        if (selectedFilters.isEmpty()) searchHistory else emptyList()


    /**
     * Reads the query from the use case that matches mode: the documents use case in DOCUMENTS
     * mode, the deleted-documents use case in BIN mode.
     */
    val searchQuery: String?
        get() = if (mode == DocumentDisplayMode.DOCUMENTS)
            fetchAllDocumentsUseCase.getSearchQuery()
        else
            fetchDeletedDocumentsUseCase.searchQuery

    /**
     * Read-only views of the mutable flows above, so that only this class emits.
     */
    val fetchAllDocumentState: SharedFlow<FetchDocumentState>
        get() = fetchDocumentState
    val fetchSearchSuggestionsSharedState: SharedFlow<FetchSearchSuggestionsState>
        get() = fetchSearchSuggestionsState
    val selectedFiltersState: SharedFlow<SelectedFilterState>
        get() = selectedFilterState
    val deleteDocumentSharedState: SharedFlow<DeleteDocumentState>
        get() = deleteDocumentState
    val fetchDeletedDocumentSharedState: SharedFlow<FetchDeletedDocumentState>
        get() = fetchDeletedDocumentState
    val restoreDocsSharedState: SharedFlow<RestoreDocsState>
        get() = restoreDocsState
    val permanentlyDeleteDocSharedState: SharedFlow<PermanentlyDeleteDocState>
        get() = permanentlyDeleteDocState


    /**
     * Mode-aware. Other members that pass currentSortCriteria to a fetch use whichever provider
     * mode selects at that moment.
     */
    val currentSortCriteria: SortCriteria
        get() = if (mode == DocumentDisplayMode.DOCUMENTS)
            fetchAllDocumentsUseCase.sortCriteriaProvider.getCurrentCriteria()
        else
            fetchDeletedDocumentsUseCase.sortCriteriaProvider.getCurrentCriteria()

    val activeFilters: List<DocumentFilter>
        get() = selectedFilters

    /**
     * Selections are kept in two separate sets, so documents picked in one mode are not lost or
     * mixed up when mode changes.
     */
    val selectedDocIds: Set<String>
        get() = if (mode == DocumentDisplayMode.DOCUMENTS) selectedDocumentIds else selectedBinDocumentIds

    /**
     * In DOCUMENTS mode, the documents are looked up by id with no sort criteria. In BIN mode, the
     * grouped lists of the last loaded bin state are flattened and kept where fId is selected.
     * This requires a bin result to have been loaded.
     */
    val selectedDocuments: List<Document>
        get() = if (mode == DocumentDisplayMode.DOCUMENTS) {
            if (selectedDocumentIds.isEmpty()) emptyList()
            else fetchAllDocumentsUseCase.fetchDocumentByIds(selectedDocumentIds.toList(), null)
        } else if (selectedBinDocumentIds.isEmpty()) {
            emptyList()
        } else {
            // The cast cannot fail once the field is set, because only ShowLoaded is ever stored.
            // If no bin result has arrived, reading the lateinit field throws first.
            val lastBinDocumentState = lastDeletedDocumentsState as? FetchDeletedDocumentState.ShowLoaded
                ?: throw IllegalStateException("$lastDeletedDocumentsState not handled in getSelectedDocuments()")
            lastBinDocumentState.documents.values.flatten()
                .filter { selectedBinDocumentIds.contains(it.fId) }
        }

    private var selectedDocumentIds = HashSet<String>()
    private var selectedBinDocumentIds = HashSet<String>()

    /**
     * One collector per result flow, each running for the life of the view model. Results are
     * handled in arrival order within each flow.
     */
    init {
        launch {
            fetchAllDocumentsUseCase.result.collect { onFetchAllDocumentsResult(it) }
        }
        launch {
            fetchSearchSuggestionsUseCase.result.collect { onFetchSearchSuggestionResult(it) }
        }
        launch {
            documentSearchUseCase.result.collect { onSearchFilterResult(it) }
        }
        launch {
            deleteDocumentUseCase.result.collect { onDeleteDocumentsResult(it) }
        }
        launch {
            fetchDeletedDocumentsUseCase.result.collect { onFetchDeletedDocumentsResult(it) }
        }
        launch {
            restoreDeletedDocumentsUseCase.result.collect { onRestoreDocumentStateChange(it) }
        }
        launch {
            permanentlyDeleteDocumentsUseCase.result.collect { onPermanentlyDeleteStateChange(it) }
        }
        // Loads stored history off the main path using launchDefault. updateHistory and
        // clearHistory join this job first, so they never race with the initial addAll.
        historyLoadJob = launchDefault {
            searchHistory.addAll(
                searchHistoryUseCase.getAll(5)
                    .map { it.filters }
            )
        }
    }

    /**
     * A direct, synchronous lookup that bypasses the state flows. A null sortCriteria is passed
     * through to the use case unchanged.
     */
    fun fetchAll(
        documentIds: List<String>,
        sortCriteria: SortCriteria? = null
    ): List<Document> {
        return fetchAllDocumentsUseCase.fetchDocumentByIds(documentIds, sortCriteria)
    }

    /**
     * In BIN mode this is always false, whatever filters the documents use case holds.
     */
    fun isUserDefinedFilterApplied(): Boolean {
        return if (mode == DocumentDisplayMode.DOCUMENTS) fetchAllDocumentsUseCase.isUserDefinedFilterApplied() else false
    }

    /**
     * Returns null when no tag has this id. Otherwise the stored tag is turned into its DTO and
     * copied into a fresh Tag through copyFrom with the flag set to true.
     */
    fun getTagById(tagId: String): Tag? {
        return fetchTagByIdUseCase.fetchTagById(tagId)?.toDTO()
            ?.let { tagFromDB -> Tag().apply { copyFrom(tagFromDB, true) } }
    }

    fun getCompanyById(companyId: String): Company? {
        return fetchCompanyUseCase.fetchCompanyById(companyId)
    }

    fun getBoxById(boxId: String): DorbenorBox? {
        return fetchDorbenorBoxUseCase.get(boxId)
    }

    /**
     * Adds to the selection set for the current mode only. Adding an id that is already selected
     * has no effect, because the sets are hash sets.
     */
    fun addSelectedDocIds(ids: List<String>) {
        if (mode == DocumentDisplayMode.DOCUMENTS) selectedDocumentIds.addAll(ids)
        else selectedBinDocumentIds.addAll(ids)
    }

    fun removeSelectedDocIds(ids: List<String>) {
        if (mode == DocumentDisplayMode.DOCUMENTS) selectedDocumentIds.removeAll(ids.toSet())
        else selectedBinDocumentIds.removeAll(ids.toSet())
    }

    /**
     * Empties both modes' selections and also clears the select-all flag.
     */
    fun clearSelectedDocIds() {
        isSelectAllClicked = false
        selectedDocumentIds.clear()
        selectedBinDocumentIds.clear()
    }

    /**
     * Pushes the current filter list to the front of the history, both in memory and in storage.
     * It skips the push when no filter is active or when the list equals the newest entry. With 5
     * entries already, the last entry and the oldest stored entry are dropped first, so the count
     * stays at 5.
     */
    suspend fun updateHistory() {
        if (selectedFilters.isEmpty()) return
        historyLoadJob?.join()

        // This compares the lists by content with DocumentFilter equality, so repeating the same
        // search does not add a duplicate at the top.
        if (searchHistory.firstOrNull() == selectedFilters) return

        if (searchHistory.size >= 5) {
            searchHistory.removeLast()
            searchHistoryUseCase.removeOldest()
        }
        searchHistory.add(0, selectedFilters)
        searchHistoryUseCase.add(selectedFilters)
    }

    /**
     * Waits for the initial load first. Otherwise the history could be refilled from storage after
     * being cleared in memory.
     */
    suspend fun clearHistory() {
        historyLoadJob?.join()
        searchHistory.clear()
        searchHistoryUseCase.clearAll()
    }

    /**
     * Merges rather than replaces. The entry goes through updateFilters, so each history filter
     * replaces only similar deletable filters. For example, active [Text "a", Tag x] with the
     * entry [Text "b"] becomes [Tag x, Text "b"].
     */
    suspend fun applyHistory(historyItem: List<DocumentFilter>) {
        updateFilters(historyItem)
    }


    /**
     * The outcome arrives through onDeleteDocumentsResult, not as a return value.
     */
    suspend fun deleteDocument(docId: String) {
        deleteDocumentUseCase.execute(docId)
    }

    /**
     * Applies the current filter list if there is one, or loads everything otherwise. It then
     * re-announces the filters so the UI matches what was requested.
     */
    open suspend fun fetchAllDocuments() {
        val currentSort = currentSortCriteria
        // Deleted-date sorting is replaced by issue-date sorting in the same order
        if (currentSort.type == DocumentSortType.DeletedDate) {
            fetchAllDocumentsUseCase.sortCriteriaProvider.setCurrentCriteria(
                SortCriteria(
                    DocumentSortType.IssueDate,
                    if (currentSort.isAscending) SortingOrder.Ascending else SortingOrder.Descending
                )
            )
        }
        if (selectedFilters.isNotEmpty()) {
            fetchAllDocumentsUseCase.applyFilters(selectedFilters)
        } else {
            fetchAllDocumentsUseCase.execute()
        }
        notifySelectedFilters(selectedFilters)
    }

    /**
     * Suggestions come back through onFetchSearchSuggestionResult.
     */
    suspend fun fetchAllSearchSuggestions(query: String) {
        fetchSearchSuggestionsUseCase.execute(FetchSearchSuggestionsUseCase.Params(query))
    }

    /**
     * A saved style wins. The provider default is used only when nothing is saved.
     */
    fun getDefaultRepresentationStyle(): RepresentationStyle {
        return representationStyleProvider.fetchRepresentationStyle()
            ?: representationStyleProvider.getDefaultRepresentationStyle()
    }

    /**
     * Replaces any deletable filter similar to filter, appends filter, and applies the result to
     * the documents use case before publishing it. The use case gets the new list before
     * selectedFilters is reassigned.
     */
    suspend fun addDocumentFilter(
        filter: DocumentFilter,
        resetTextFilter: Boolean = false
    ) {
        shouldResetScrollPosition = true
        val newFilters = selectedFilters.toMutableList().apply {
            removeAllSimilarFilters(this, filter)
            add(filter)
            // Text and OnlineSearch filters are removed after filter has been appended. With
            // resetTextFilter true, a filter of either type passed here is removed as well. A
            // running search is cancelled and the sort criteria are reset.
            if (resetTextFilter) {
                removeAll { it is DocumentFilter.Text || it is DocumentFilter.OnlineSearch }
                if (searchJob?.isActive == true) {
                    searchJob?.cancel()
                }
                fetchAllDocumentsUseCase.resetSortCriteria()
            }
        }

        fetchAllDocumentsUseCase.applyFilters(newFilters)

        selectedFilters = newFilters
        notifySelectedFilters(selectedFilters)
    }

    // Removes the deletable filters that share the given filter's type or criteria
    fun removeAllSimilarFilters(
        selectedFilters: MutableList<DocumentFilter>,
        filter: DocumentFilter
    ) {
        // Removing through the iterator is what allows deleting while looping over the list.
        val selectedFiltersIterator = selectedFilters.iterator()
        while (selectedFiltersIterator.hasNext()) {
            val selectedFilter = selectedFiltersIterator.next()
            if (selectedFilter::class.java == filter::class.java ||
                selectedFilter.criteriaClassName == filter.criteriaClassName
            ) {
                if (selectedFilter.canBeDeleted) {
                    selectedFiltersIterator.remove()
                }
            }
        }
    }

    /**
     * Suspends until every subscriber has received the update. It returns at once if nothing is
     * subscribed.
     */
    suspend fun notifySelectedFilters(filters: List<DocumentFilter>) {
        selectedFilterState.run { emit(SelectedFilterState.Updated(filters)) }
    }

    /**
     * Removes only the first deletable filter of the same class, matched by class and not by
     * equality. A filter that cannot be deleted is never removed.
     */
    suspend fun removeDocumentFilter(filter: DocumentFilter) {
        shouldResetScrollPosition = true
        val newFilters = selectedFilters.toMutableList().apply {
            firstOrNull { criteria ->
                criteria::class.java == filter::class.java && criteria.canBeDeleted
            }?.let { remove(it) }
        }
        // While a search is running, the use case is not given the shorter list. The search result
        // later goes through addDocumentFilter, which builds on the selectedFilters assigned
        // below, so the removal still takes effect then.
        if (searchJob?.isActive != true) {
            fetchAllDocumentsUseCase.applyFilters(newFilters)
        }

        selectedFilters = newFilters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * Each updated filter replaces its similar deletable filters in turn. After applying and
     * publishing, sort switches to Relevance when the first Text or OnlineSearch filter in
     * updatedFilters has a non-null searchText.
     */
    suspend fun updateFilters(
        updatedFilters: List<DocumentFilter>,
        resetTextFilter: Boolean = false
    ) {
        shouldResetScrollPosition = true
        val newFilters = selectedFilters.toMutableList().apply {
            updatedFilters.forEach { updatedFilter ->
                removeAllSimilarFilters(this, updatedFilter)
                add(updatedFilter)
            }
        }
        fetchAllDocumentsUseCase.applyFilters(newFilters)

        selectedFilters = newFilters
        notifySelectedFilters(selectedFilters)

        if (updatedFilters.firstOrNull { it is DocumentFilter.OnlineSearch || it is DocumentFilter.Text }
                ?.searchText != null
        ) {
            setSortCriteria(SortCriteria(DocumentSortType.Relevance))
        }
    }

    /**
     * With resetTextFilter true, every deletable filter is removed. Otherwise, Text and
     * OnlineSearch filters stay, so the search text survives. Filters that cannot be deleted
     * always stay.
     */
    suspend fun removeAllFilters(resetTextFilter: Boolean = false) {
        shouldResetScrollPosition = true
        val newFilters = selectedFilters.toMutableList().apply {
            if (resetTextFilter) removeAll { it.canBeDeleted } else removeAll {
                it.canBeDeleted && it !is DocumentFilter.Text && it !is DocumentFilter.OnlineSearch
            }
        }

        if (searchJob?.isActive != true) {
            fetchAllDocumentsUseCase.applyFilters(newFilters)
        }
        selectedFilters = newFilters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * cancel runs first, and a cancelled Job reports isActive as false. The check below therefore
     * lets the new list through to the use case.
     */
    suspend fun removeTextSearchFilter() {
        searchJob?.cancel()
        val newFilters = selectedFilters.toMutableList().apply {
            removeAll { it is DocumentFilter.Text || it is DocumentFilter.OnlineSearch }
        }

        if (searchJob?.isActive != true) {
            fetchAllDocumentsUseCase.applyFilters(newFilters)
        }
        selectedFilters = newFilters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * In DOCUMENTS mode, the search runs in the background, and its result comes back as a filter
     * through onSearchFilterResult. In BIN mode, the deleted documents are fetched again with this
     * query and the current sort.
     */
    suspend fun search(
        query: String
    ) {
        when {
            mode == DocumentDisplayMode.DOCUMENTS -> {
                // Skips the work when a filter is applied and the use case already holds this
                // exact query, so repeating a query does not start a second search.
                if (fetchAllDocumentsUseCase.isFilterApplied() &&
                    fetchAllDocumentsUseCase.getSearchQuery() == query
                ) {
                    return // To avoid duplicate search executions
                }
                shouldResetScrollPosition = true
                // An empty query clears the text search instead of running one.
                if (query.isEmpty()) {
                    cancelSearch()
                    return
                }
                // Only the newest query keeps running. An earlier search that has not finished is
                // cancelled before the next one starts.
                searchJob?.cancel()
                searchJob = launchDefault { documentSearchUseCase.execute(query) }
            }

            else -> {
                fetchDeletedDocuments(criteria = currentSortCriteria, queryText = query)
            }
        }
    }

    /**
     * In DOCUMENTS mode, this drops the Text and OnlineSearch filters, resets the sort criteria
     * and reapplies the remaining filters. In BIN mode, it fetches the deleted documents again
     * with no query.
     */
    suspend fun cancelSearch() {
        when {
            mode == DocumentDisplayMode.DOCUMENTS -> {
                shouldResetScrollPosition = true
                searchJob?.cancel()

                val newFilters = selectedFilters.toMutableList().apply {
                    removeAll { it is DocumentFilter.Text || it is DocumentFilter.OnlineSearch }
                }

                fetchAllDocumentsUseCase.resetSortCriteria()
                fetchAllDocumentsUseCase.applyFilters(newFilters)
                selectedFilters = newFilters
                notifySelectedFilters(selectedFilters)
            }

            else -> {
                fetchDeletedDocuments(criteria = currentSortCriteria)
            }
        }
    }

    /**
     * Sends the sort toggle to the use case for the current mode only.
     */
    suspend fun switchSortOrder() {
        if (mode == DocumentDisplayMode.DOCUMENTS) {
            fetchAllDocumentsUseCase.switchSortCriteria()
        } else {
            fetchDeletedDocumentsUseCase.switchSortCriteria()
        }
    }

    suspend fun setSortCriteria(sortCriteria: SortCriteria, forceSet: Boolean = false) {
        if (mode == DocumentDisplayMode.DOCUMENTS) {
            fetchAllDocumentsUseCase.setSortCriteria(sortCriteria, forceSet)
        } else {
            fetchDeletedDocumentsUseCase.setSortCriteria(sortCriteria, forceSet)
        }
    }

    /**
     * Moves to whatever style RepresentationStyle returns as the next one after the current style.
     */
    suspend fun switchRepresentationStyle() {
        val type = RepresentationStyle.getNextRepresentationType(currentRepresentationStyle)
        setRepresentationStyle(type)
    }

    /**
     * Does nothing if the style is unchanged. Otherwise it saves the style and re-emits the cached
     * documents of the current mode as NewPresentationStyle on fetchDocumentState, in BIN mode as
     * well, without fetching again.
     */
    suspend fun setRepresentationStyle(style: RepresentationStyle) {
        if (currentRepresentationStyle == style) {
            return
        }
        currentRepresentationStyle = style
        representationStyleProvider.saveRepresentationStyle(currentRepresentationStyle)

        // Both branches need a cached load. Reading the lateinit field before any result has
        // arrived throws.
        val documents = when (mode) {
            DocumentDisplayMode.DOCUMENTS -> {
                when (val lastDocumentState = lastDocumentsState) {
                    is FetchDocumentState.Loaded -> {
                        lastDocumentState.documents
                    }

                    is FetchDocumentState.LoadedFiltered -> {
                        lastDocumentState.documents
                    }

                    else -> {
                        throw IllegalStateException("$lastDocumentsState not handled in switchRepresentationStyle()")
                    }
                }
            }

            DocumentDisplayMode.BIN -> {
                when (val lastBinDocumentState = lastDeletedDocumentsState) {
                    is FetchDeletedDocumentState.ShowLoaded -> {
                        lastBinDocumentState.documents
                    }

                    else -> {
                        throw IllegalStateException("$lastDeletedDocumentsState not handled in switchRepresentationStyle()")
                    }
                }

            }
        }

        fetchDocumentState.run {
            emit(
                FetchDocumentState.NewPresentationStyle(
                    documents,
                    currentRepresentationStyle,
                    firstVisiblePosition
                )
            )
        }
    }

    /**
     * Does nothing when the state is unchanged. Otherwise it re-emits the last documents state so
     * the list redraws under the new selection state. This needs a documents result to have
     * arrived.
     */
    suspend fun setSelectionMode(mode: DocumentSelectionState) {
        if (mode == documentSelectionState) {
            return
        }
        documentSelectionState = mode
        fetchDocumentState.emit(lastDocumentsState)
    }

    /**
     * The result comes back through onFetchDeletedDocumentsResult. A null queryText fetches
     * without a search query.
     */
    suspend fun fetchDeletedDocuments(criteria: SortCriteria, queryText: String? = null) {
        fetchDeletedDocumentsUseCase.execute(FetchDeletedDocumentsUseCase.Params(criteria, queryText))
    }

    /**
     * The outcome is reported through onPermanentlyDeleteStateChange.
     */
    suspend fun permanentlyDeleteDocuments(documents: List<Document>) {
        permanentlyDeleteDocumentsUseCase.execute(PermanentlyDeleteDocumentsUseCase.Params(documents))
    }

    suspend fun permanentlyDeleteAllDocuments() {
        permanentlyDeleteDocumentsUseCase.deleteAll()
    }

    /**
     * Success triggers a bin refetch in onRestoreDocumentStateChange.
     */
    suspend fun restoreDocuments(documentIds: List<String>) {
        restoreDeletedDocumentsUseCase.execute(RestoreDeletedDocumentsUseCase.Params(documentIds))
    }

    /**
     * Maps each suggestion result to one UI state. Any result type not named here throws.
     */
    suspend fun onFetchSearchSuggestionResult(result: FetchSearchSuggestionsUseCase.Result) {
        when (result) {
            is FetchSearchSuggestionsUseCase.Result.Loading -> {
                fetchSearchSuggestionsState.emit(FetchSearchSuggestionsState.ShowLoading)
            }

            is FetchSearchSuggestionsUseCase.Result.Loaded -> {
                fetchSearchSuggestionsState.emit(
                    FetchSearchSuggestionsState.Loaded(
                        result.suggestions
                    )
                )
            }

            is FetchSearchSuggestionsUseCase.Result.Error -> {
                fetchSearchSuggestionsState.emit(FetchSearchSuggestionsState.ShowError)
            }

            else -> {
                throw UnsupportedOperationException("no result")
            }
        }
    }

    /**
     * Only Loaded results are handled, and every other result is ignored. The found filter goes
     * through addDocumentFilter, so it replaces a similar earlier search filter instead of
     * stacking on top of it.
     */
    suspend fun onSearchFilterResult(result: DocumentSearchUseCase.Result) {
        if (result !is DocumentSearchUseCase.Result.Loaded) {
            return
        }

        val filter = result.filter

        addDocumentFilter(filter)
        // to update relevant sort criteria for `OnlineSearch` type filter only
        if (filter is DocumentFilter.OnlineSearch) {
            setSortCriteria(SortCriteria(DocumentSortType.Relevance))
        }
    }

    /**
     * Loaded and LoadedFiltered are cached before they are emitted, so later style and selection
     * changes can replay them. LoadedFiltered records selectedFilters as they stand when the
     * result arrives.
     */
    suspend fun onFetchAllDocumentsResult(result: FetchAllDocumentsUseCase.Result) {
        when (result) {
            is FetchAllDocumentsUseCase.Result.Loading -> {
                fetchDocumentState.emit(FetchDocumentState.ShowLoading)
            }

            is FetchAllDocumentsUseCase.Result.Loaded -> {
                lastDocumentsState =
                    FetchDocumentState.Loaded(result.getDocuments(), currentRepresentationStyle)
                fetchDocumentState.emit(lastDocumentsState)
            }

            is FetchAllDocumentsUseCase.Result.LoadedFiltered -> {
                lastDocumentsState = FetchDocumentState.LoadedFiltered(
                    selectedFilters,
                    result.getDocuments(),
                    currentRepresentationStyle
                )
                fetchDocumentState.emit(lastDocumentsState)
            }

            is FetchAllDocumentsUseCase.Result.Error -> {
                fetchDocumentState.emit(FetchDocumentState.ShowError)
            }

            else -> {
                throw UnsupportedOperationException("no result")
            }
        }
    }

    /**
     * Success is matched by type and SuccessWithMultiple by equality. Every other result value is
     * emitted as ShowError.
     */
    suspend fun onDeleteDocumentsResult(result: DeleteDocumentUseCase.Result) {
        deleteDocumentState.run {
            when {
                result is DeleteDocumentUseCase.Result.Success || result == DeleteDocumentUseCase.Result.SuccessWithMultiple -> {
                    emit(DeleteDocumentState.ShowSuccess)
                }

                else -> {
                    emit(DeleteDocumentState.ShowError)
                }
            }
        }
    }

    /**
     * Only Loaded updates the cache that selectedDocuments and setRepresentationStyle read. The
     * other three results are emitted without touching it.
     */
    suspend fun onFetchDeletedDocumentsResult(result: FetchDeletedDocumentsUseCase.Result) {
        fetchDeletedDocumentState.run {
            val uiState = when (result) {
                FetchDeletedDocumentsUseCase.Result.Error -> {
                    FetchDeletedDocumentState.ShowError
                }

                is FetchDeletedDocumentsUseCase.Result.Loaded -> {
                    lastDeletedDocumentsState =
                        FetchDeletedDocumentState.ShowLoaded(result.documents, result.query)

                    lastDeletedDocumentsState
                }

                FetchDeletedDocumentsUseCase.Result.Loading -> {
                    FetchDeletedDocumentState.ShowLoading
                }

                FetchDeletedDocumentsUseCase.Result.NoNetwork -> {
                    FetchDeletedDocumentState.ShowNoNetwork
                }
            }
            emit(uiState)
        }
    }

    /**
     * On success, the bin is fetched again with the current sort and query before ShowSuccess is
     * emitted, so the restored documents leave the bin list.
     */
    suspend fun onRestoreDocumentStateChange(result: RestoreDeletedDocumentsUseCase.Result) {
        restoreDocsState.run {
            val uiState = when (result) {
                is RestoreDeletedDocumentsUseCase.Result.Success -> {
                    fetchDeletedDocuments(
                        criteria = currentSortCriteria,
                        queryText = fetchDeletedDocumentsUseCase.searchQuery
                    )

                    RestoreDocsState.ShowSuccess(result.dtos)
                }

                RestoreDeletedDocumentsUseCase.Result.Error -> {
                    RestoreDocsState.ShowError
                }

                RestoreDeletedDocumentsUseCase.Result.Loading -> {
                    RestoreDocsState.ShowLoading
                }

                RestoreDeletedDocumentsUseCase.Result.NoNetwork -> {
                    RestoreDocsState.ShowNoNetwork
                }
            }
            emit(uiState)
        }
    }

    /**
     * Both success cases fetch the bin again with the current sort and query before reporting.
     * AllDeleted, errors, loading and no-network are emitted without a refetch.
     */
    suspend fun onPermanentlyDeleteStateChange(result: PermanentlyDeleteDocumentsUseCase.Result) {
        permanentlyDeleteDocState.run {
            val uiState = when (result) {
                is PermanentlyDeleteDocumentsUseCase.Result.Success -> {
                    fetchDeletedDocuments(
                        criteria = currentSortCriteria,
                        queryText = fetchDeletedDocumentsUseCase.searchQuery
                    )

                    PermanentlyDeleteDocState.ShowSuccess(result.deletedDocTitle)
                }
                is PermanentlyDeleteDocumentsUseCase.Result.SuccessWithMultiple -> {
                    fetchDeletedDocuments(
                        criteria = currentSortCriteria,
                        queryText = fetchDeletedDocumentsUseCase.searchQuery
                    )
                    PermanentlyDeleteDocState.ShowSuccessWithMultiple(result.deletedCount)
                }
                PermanentlyDeleteDocumentsUseCase.Result.Error -> {
                    PermanentlyDeleteDocState.ShowError
                }
                PermanentlyDeleteDocumentsUseCase.Result.Loading -> {
                    PermanentlyDeleteDocState.ShowLoading
                }
                PermanentlyDeleteDocumentsUseCase.Result.NoNetwork -> {
                    PermanentlyDeleteDocState.ShowNoNetwork
                }
                PermanentlyDeleteDocumentsUseCase.Result.AllDeleted -> {
                    PermanentlyDeleteDocState.ShowAllDeleted
                }
            }
            emit(uiState)
        }
    }

    /**
     * After the base class clears, cleanUp is called on the five use cases named below.
     */
    override fun onCleared() {
        super.onCleared()
        fetchAllDocumentsUseCase.cleanUp()
        deleteDocumentUseCase.cleanUp()
        fetchSearchSuggestionsUseCase.cleanUp()
        fetchCompanyUseCase.cleanUp()
        fetchDorbenorBoxUseCase.cleanUp()
    }


    /**
     * Document maps are LinkedHashMaps of grouped lists, so group order is kept as the use case
     * built it.
     */
    sealed class FetchDocumentState {
        data class Loaded(
            val documents: LinkedHashMap<String, List<Document>>,
            val currentPresentationStyle: RepresentationStyle
        ) : FetchDocumentState()

        /**
         * Sent by setRepresentationStyle. It carries firstVisiblePosition so the list can return
         * to the same place.
         */
        data class NewPresentationStyle(
            val documents: LinkedHashMap<String, List<Document>>,
            val currentPresentationStyle: RepresentationStyle,
            val firstVisiblePosition: Int
        ) : FetchDocumentState()

        /**
         * Carries the filter list that was active when the result arrived, together with the
         * documents.
         */
        data class LoadedFiltered(
            val filters: List<DocumentFilter>,
            val documents: LinkedHashMap<String, List<Document>>,
            val currentPresentationStyle: RepresentationStyle
        ) : FetchDocumentState()

        object ShowLoading : FetchDocumentState()
        object ShowError : FetchDocumentState()
    }

    sealed class FetchSearchSuggestionsState {
        data class Loaded(
            val suggestions: List<SearchSuggestion>,
        ) : FetchSearchSuggestionsState()

        object ShowLoading : FetchSearchSuggestionsState()
        object ShowError : FetchSearchSuggestionsState()
    }

    sealed class SelectedFilterState {
        data class Updated(
            val filters: List<DocumentFilter>
        ) : SelectedFilterState()
    }

    sealed class DeleteDocumentState {
        object ShowSuccess : DeleteDocumentState()
        object ShowError : DeleteDocumentState()
    }

    sealed class FetchDeletedDocumentState {
        /**
         * queryText is the query the use case reported with the documents. It is null when none
         * was given.
         */
        data class ShowLoaded(
            val documents: LinkedHashMap<String, List<Document>>,
            val queryText: String?
        ) : FetchDeletedDocumentState()

        data object ShowLoading : FetchDeletedDocumentState()
        data object ShowError : FetchDeletedDocumentState()
        data object ShowNoNetwork : FetchDeletedDocumentState()
    }

    sealed class RestoreDocsState {
        data class ShowSuccess(val dtos: List<DocumentApiDTO>) : RestoreDocsState()
        data object ShowLoading : RestoreDocsState()
        data object ShowError : RestoreDocsState()
        data object ShowNoNetwork : RestoreDocsState()
    }

    sealed class PermanentlyDeleteDocState {
        /**
         * Reports the title when one document is deleted. ShowSuccessWithMultiple reports a count
         * instead.
         */
        data class ShowSuccess(val deletedDocTitle: String) : PermanentlyDeleteDocState()
        data class ShowSuccessWithMultiple(val deletedCount: Int) : PermanentlyDeleteDocState()
        data object ShowLoading : PermanentlyDeleteDocState()
        data object ShowError : PermanentlyDeleteDocState()
        data object ShowNoNetwork : PermanentlyDeleteDocState()
        data object ShowAllDeleted : PermanentlyDeleteDocState()
    }

    sealed class AddUpdateDocumentState {
        object ShowSuccess : AddUpdateDocumentState()
        object ShowDocumentAlreadyExists : AddUpdateDocumentState()
        object ShowInvalidDocumentName : AddUpdateDocumentState()
        object ShowError : AddUpdateDocumentState()
    }
}
