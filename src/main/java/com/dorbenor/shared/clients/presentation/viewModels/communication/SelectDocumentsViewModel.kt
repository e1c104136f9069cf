/*
 * Backs a screen where the user picks documents from two sources: their own documents and the
 * documents of one conversation. Each source has its own use case whose results are collected in
 * init and turned into FetchDocumentState values on a separate shared flow. Search text, filters
 * and sort criteria are shared: every change is pushed into both use cases, and the new documents
 * come back through the same collectors. Search runs in a cancellable job, and its result comes
 * back as a filter through addDocumentFilter. Selected document ids, the active filter list and
 * the last non-empty results are kept here so later calls can reuse them.
 */
package com.dorbenor.shared.clients.presentation.viewModels.communication

import com.dorbenor.shared.clients.data.model.company.Company
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.data.model.document.filters.DocumentFilter
import com.dorbenor.shared.clients.data.model.enums.DocumentSortType
import com.dorbenor.shared.clients.data.model.enums.RepresentationStyle
import com.dorbenor.shared.clients.domain.companies.FetchCompanyUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationDocumentsUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchConversationUseCase
import com.dorbenor.shared.clients.domain.conversation.FetchOwnDocumentListUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSearchUseCase
import com.dorbenor.shared.clients.domain.documents.DocumentSortCriteriaProvider
import com.dorbenor.shared.clients.domain.documents.FetchAllDocumentsUseCase
import com.dorbenor.shared.clients.helpers.SortCriteria
import com.dorbenor.shared.clients.presentation.ViewModel
import com.dorbenor.shared.clients.presentation.launch
import com.dorbenor.shared.clients.presentation.launchIO
import com.dorbenor.shared.clients.provider.RepresentationStyleProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Sort criteria live in the injected DocumentSortCriteriaProvider, not in this class, so every
 * read goes through currentSortCriteria.
 */
class SelectDocumentsViewModel(
    internal val fetchConversationDocumentsUseCase: FetchConversationDocumentsUseCase,
    internal val fetchOwnDocumentsUseCase: FetchOwnDocumentListUseCase,
    private val fetchConversationUseCase: FetchConversationUseCase,
    private val fetchCompanyUseCase: FetchCompanyUseCase,
    private val representationStyleProvider: RepresentationStyleProvider,
    private val documentSearchUseCase: DocumentSearchUseCase,
    private val documentSortCriteriaProvider: DocumentSortCriteriaProvider
) : ViewModel() {

    sealed class SelectedFilterState {
        /**
         * equals and hashCode depend only on the filters list, so two instances holding equal
         * lists count as equal.
         */
        class Updated protected constructor() : SelectedFilterState() {
            lateinit var filters: List<DocumentFilter>

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is Updated) return false
                return filters == other.filters
            }

            override fun hashCode(): Int = filters.hashCode()

            override fun toString(): String = "Updated(filters=$filters)"
        }
    }

    /**
     * States for one document list; the own-documents flow and the conversation-documents flow
     * both carry this type.
     */
    sealed class FetchDocumentState {
        object ShowLoading : FetchDocumentState()
        object ShowNoDocuments : FetchDocumentState()
        object ShowNothingFound : FetchDocumentState()
        object ShowError : FetchDocumentState()
        data class ShowNothingFoundForQuery(val query: String) : FetchDocumentState()
        /**
         * The documents map is reused by the style switchers, which re-emit it as
         * NewPresentationStyle without fetching again.
         */
        data class Loaded(val documents: Map<String, List<Document>>, val currentPresentationStyle: RepresentationStyle) : FetchDocumentState()
        data class LoadedSearchResults(val documents: Map<String, List<Document>>, val isOnlineSearch: Boolean, val currentPresentationStyle: RepresentationStyle) : FetchDocumentState()
        /**
         * Sent by notifySelectedFilters, and only on the own-documents flow.
         */
        data class SelectedFilter(val filters: List<DocumentFilter>) : FetchDocumentState()
        data class NewPresentationStyle(val documents: Map<String, List<Document>>, val currentPresentationStyle: RepresentationStyle) : FetchDocumentState()
    }

    sealed class FetchConversationState {
        object Loading : FetchConversationState()
        data class Loaded(val conversation: ConversationWrapper) : FetchConversationState()
        object Error : FetchConversationState()
        object NotFound : FetchConversationState()
    }

    sealed class DocumentListViewState {
        data class SelectionChanged(val selectionIds: Set<String>) : DocumentListViewState()
        data class UpdatedSortUI(val sortCriteria: SortCriteria) : DocumentListViewState()
        data class ResetSearchView(val sortCriteria: SortCriteria) : DocumentListViewState()
    }

    sealed class DocSelectOptions {
        object DorbenorSelected : DocSelectOptions()
        object ConversationSelected : DocSelectOptions()
    }

    /**
     * Starts on the own-documents option until a caller changes it.
     */
    internal var selectedDocOption: DocSelectOptions = DocSelectOptions.DorbenorSelected

    /**
     * A hash set, so adding an id that is already selected changes nothing.
     */
    private var selectedDocumentIds = hashSetOf<String>()
    /**
     * Each list keeps its own style, so switching one list leaves the other as it was; both start
     * from the stored style or the provider default.
     */
    private var currentDorbenorDocRepStyle = getDocRepresentationStyle()
    private var currentConvDocsRepStyle = getDocRepresentationStyle()

    /**
     * Holds the running search so a newer query or a reset can cancel it.
     */
    private var searchJob: Job? = null
    private var shouldResetScrollPosition: Boolean = false

    val fetchDorbenorDocsState: SharedFlow<FetchDocumentState> get() = fetchDocumentState
    val fetchConversationDocsState: SharedFlow<FetchDocumentState> get() = fetchConvDocumentsState
    val selectionListViewState: SharedFlow<DocumentListViewState> get() = documentListViewState
    val selectedFiltersState: SharedFlow<SelectedFilterState> get() = selectedFilterState
    val activeFilters: List<DocumentFilter> get() = selectedFilters
    internal var conversationCompany: Company? = null
        private set

    /**
     * The shared flows use default settings, with no replay and no buffer, so a value emitted
     * while nothing collects is not kept for later collectors.
     */
    private val fetchDocumentState: MutableSharedFlow<FetchDocumentState> by lazy { MutableSharedFlow<FetchDocumentState>() }
    private val fetchConvDocumentsState: MutableSharedFlow<FetchDocumentState> by lazy { MutableSharedFlow<FetchDocumentState>() }
    val fetchConversationState: MutableSharedFlow<FetchConversationState> by lazy { MutableSharedFlow<FetchConversationState>() }
    private val documentListViewState: MutableSharedFlow<DocumentListViewState> by lazy { MutableSharedFlow<DocumentListViewState>() }
    private val selectedFilterState: MutableSharedFlow<SelectedFilterState> by lazy { MutableSharedFlow<SelectedFilterState>() }

    /**
     * Set only when a load returns a non-empty map, and never cleared afterwards.
     */
    private lateinit var lastDorbenorDocsLoadedState: FetchDocumentState
    private lateinit var lastConvDocsViewState: FetchDocumentState
    /**
     * Set by fetchConversation or by a Loaded conversation result; fetchConversationDocuments
     * needs it before it fetches anything.
     */
    private var conversationWrapper: ConversationWrapper? = null
    internal var preSelectedDocuments = hashSetOf<Document>()
        private set
    /**
     * Always replaced by a new list, never changed in place, so a list a collector has already
     * received stays the same.
     */
    private var selectedFilters: List<DocumentFilter> = mutableListOf()

    /**
     * Each launch runs on its own, so the collectors keep running for as long as the coroutines
     * they were launched in.
     */
    init {
        launch {
            // This first run uses whatever conversation the use case holds at that time, which may
            // be none before fetchConversation is called.
            fetchConversationDocumentsUseCase.execute()
        }

        launch {
            fetchOwnDocumentsUseCase.result.collect { onFetchDocumentsResult(it) }
        }

        launch {
            fetchConversationDocumentsUseCase.result.collect { onFetchConvDocumentsResult(it) }
        }

        launch {
            fetchConversationUseCase.result.collect { onFetchConversationStateChanged(it) }
        }

        launch {
            documentSearchUseCase.result.collect { onSearchFilterResult(it) }
        }

        // Sends the starting sort criteria so the sort controls can show them.
        launch {
            documentListViewState.emit(DocumentListViewState.UpdatedSortUI(currentSortCriteria))
        }
    }

    /**
     * Turns a conversation result into a FetchConversationState and sends it on
     * fetchConversationState.
     */
    suspend fun onFetchConversationStateChanged(state: FetchConversationUseCase.Result) {
        val newState = when (state) {
            is FetchConversationUseCase.Result.Loaded -> {
                // On a Loaded result, the conversation's documents start loading before Loaded is
                // emitted, so the document list starts filling in at the same time.
                conversationWrapper = state.conversationWrapper
                fetchConversationDocumentsUseCase.conversation = state.conversationWrapper.conversation
                withContext(Dispatchers.Default) {
                    fetchConversationDocumentsUseCase.execute()
                }
                FetchConversationState.Loaded(state.conversationWrapper)
            }
            FetchConversationUseCase.Result.Loading -> FetchConversationState.Loading
            FetchConversationUseCase.Result.Error -> FetchConversationState.Error
            FetchConversationUseCase.Result.NotFound -> FetchConversationState.NotFound
        }
        fetchConversationState.emit(newState)
    }

    /**
     * Only Loaded search results are used; other results are ignored.
     */
    suspend fun onSearchFilterResult(state: DocumentSearchUseCase.Result) {
        if (state is DocumentSearchUseCase.Result.Loaded) {
            addDocumentFilter(state.filter)
            // An online search also switches the sort to Relevance, which goes through
            // setSortCriteria and re-sorts both lists.
            if (state.filter is DocumentFilter.OnlineSearch) {
                val sortCriteria = SortCriteria(DocumentSortType.Relevance)
                setSortCriteria(sortCriteria)
            }
        }
    }

    fun getCompanyById(companyId: String) = fetchCompanyUseCase.fetchCompanyById(companyId)

    /**
     * Results do not come back from this call; they arrive through the collector in init and go to
     * onFetchDocumentsResult.
     */
    suspend fun fetchDorbenorDocuments() {
        documentListViewState.emit(DocumentListViewState.UpdatedSortUI(currentSortCriteria))
        fetchDocumentState.emit(FetchDocumentState.ShowLoading)
        withContext(Dispatchers.Default) {
            fetchOwnDocumentsUseCase.execute()
        }
    }

    suspend fun fetchConversationDocuments() {
        documentListViewState.emit(DocumentListViewState.UpdatedSortUI(currentSortCriteria))
        fetchConvDocumentsState.emit(FetchDocumentState.ShowLoading)
        // If there is no conversation wrapper or it has no conversationHelper, only the sort UI
        // and loading state are sent and nothing is fetched.
        if (conversationWrapper?.conversationHelper != null) {
            fetchConversationDocumentsUseCase.conversation = conversationWrapper?.conversation
            withContext(Dispatchers.Default) {
                fetchConversationDocumentsUseCase.execute()
            }
        }
    }

    /**
     * Falls back to the provider's default when no style is stored.
     */
    fun getDocRepresentationStyle(): RepresentationStyle = representationStyleProvider.fetchRepresentationStyle() ?: representationStyleProvider.getDefaultRepresentationStyle()

    /**
     * Moves the own-documents list to the next style and, if a non-empty result exists, sends it
     * again with that style without fetching.
     */
    suspend fun switchRepStyleDorbenorDocs() {
        currentDorbenorDocRepStyle = RepresentationStyle.getNextRepresentationType(currentDorbenorDocRepStyle)
        // lastDorbenorDocsLoadedState is set only by a non-empty load. Before that, or in any
        // other state, only the style is changed, and it is used by the next load.
        if (!::lastDorbenorDocsLoadedState.isInitialized) return
        when (val state = lastDorbenorDocsLoadedState) {
            is FetchDocumentState.Loaded -> fetchDocumentState.emit(FetchDocumentState.NewPresentationStyle(state.documents, currentDorbenorDocRepStyle))
            is FetchDocumentState.LoadedSearchResults -> fetchDocumentState.emit(FetchDocumentState.NewPresentationStyle(state.documents, currentDorbenorDocRepStyle))
            else -> {
            }
        }
    }

    /**
     * Does the same as switchRepStyleDorbenorDocs, but for the conversation-documents list and its
     * own style.
     */
    suspend fun switchRepStyleConvDocs() {
        currentConvDocsRepStyle = RepresentationStyle.getNextRepresentationType(currentConvDocsRepStyle)
        // As for the own documents, nothing is re-emitted before the first non-empty load.
        if (!::lastConvDocsViewState.isInitialized) return
        when (val state = lastConvDocsViewState) {
            is FetchDocumentState.Loaded -> fetchConvDocumentsState.emit(FetchDocumentState.NewPresentationStyle(state.documents, currentConvDocsRepStyle))
            is FetchDocumentState.LoadedSearchResults -> fetchConvDocumentsState.emit(FetchDocumentState.NewPresentationStyle(state.documents, currentConvDocsRepStyle))
            else -> {
            }
        }
    }

    /**
     * Runs synchronously. conversationCompany ends up null if the wrapper, its conversation or its
     * companyId is null.
     */
    fun fetchConversation(conversationId: String) {
        conversationWrapper = fetchConversationUseCase.fetchConversation(conversationId)
        conversationCompany = conversationWrapper?.conversation?.companyId?.let { getCompanyById(it) }
    }

    val selectedDocIds: Set<String>
        get() = selectedDocumentIds

    /**
     * Reads from the own-documents use case only, and passes null as the sort criteria; an empty
     * selection returns an empty list without a lookup.
     */
    fun getSelectedDocuments(): List<Document> {
        return if (selectedDocumentIds.isEmpty()) {
            listOf()
        } else {
            fetchOwnDocumentsUseCase.fetchDocumentByIds(selectedDocumentIds.toList(), null)
        }
    }

    fun fetchAll(documentIds: List<String>, sortCriteria: SortCriteria? = null): List<Document> {
        return fetchOwnDocumentsUseCase.fetchDocumentByIds(documentIds, sortCriteria)
    }

    /**
     * Starts or clears a text search for both lists; the result comes back through
     * documentSearchUseCase.result and onSearchFilterResult.
     */
    suspend fun search(query: String) {
        // return if a duplicate search operation is involved
        if (fetchOwnDocumentsUseCase.isFilterApplied() && fetchOwnDocumentsUseCase.searchQuery == query ||
                fetchConversationDocumentsUseCase.isFilterApplied() && fetchConversationDocumentsUseCase.searchQuery == query
        ) {
            return
        }

        // Only the provider is set to Relevance here; the use cases are re-sorted later, and only
        // if the result is an online search.
        currentSortProvider.setCurrentCriteria(SortCriteria(DocumentSortType.Relevance))

        shouldResetScrollPosition = true
        // An empty query drops the Text and OnlineSearch filters through cancelSearch instead of
        // searching for an empty string.
        if (query.isEmpty()) {
            cancelSearch()
        } else {
            // Typing "a" and then "ab" cancels the job for "a", so only the "ab" search can add
            // its filter.
            searchJob?.cancel()
            searchJob = launchIO {
                documentSearchUseCase.execute(query)
            }
        }
    }

    /**
     * Shows loading on the own-documents flow only, then re-sorts both use cases off the caller's
     * thread and sends the new criteria to the sort UI.
     */
    suspend fun setSortCriteria(sortCriteria: SortCriteria) {
        fetchDocumentState.emit(FetchDocumentState.ShowLoading)
        currentSortProvider.setCurrentCriteria(sortCriteria)
        withContext(Dispatchers.Default) {
            fetchOwnDocumentsUseCase.setSortCriteria(sortCriteria)
            fetchConversationDocumentsUseCase.setSortCriteria(sortCriteria)
        }
        documentListViewState.emit(DocumentListViewState.UpdatedSortUI(currentSortCriteria))
    }

    /**
     * Reverses the current criteria in place through the provider, then passes the same object to
     * both use cases; unlike setSortCriteria, this runs on the caller's dispatcher.
     */
    suspend fun switchSortOrder() {
        fetchDocumentState.emit(FetchDocumentState.ShowLoading)
        currentSortProvider.getCurrentCriteria().switchSortOrder()
        fetchOwnDocumentsUseCase.setSortCriteria(currentSortCriteria, true)
        fetchConversationDocumentsUseCase.setSortCriteria(currentSortCriteria, true)
        documentListViewState.emit(DocumentListViewState.UpdatedSortUI(currentSortCriteria))
    }

    /**
     * A search counts as active if either use case has a query, including a query set while only
     * one list is shown.
     */
    fun isSearchActive(): Boolean {
        return fetchOwnDocumentsUseCase.searchQuery != null ||
                fetchConversationDocumentsUseCase.searchQuery != null
    }

    val currentSortProvider: DocumentSortCriteriaProvider
        get() = documentSortCriteriaProvider

    /**
     * The own-documents query wins when both use cases have one.
     */
    fun getSearchQuery(): String? {
        return fetchOwnDocumentsUseCase.searchQuery ?: fetchConversationDocumentsUseCase.searchQuery
    }

    /**
     * Every change to the selection sends SelectionChanged with the whole selection, not just the
     * ids that changed.
     */
    suspend fun addSelectedDocIds(ids: List<String>) {
        selectedDocumentIds.addAll(ids)
        documentListViewState.emit(DocumentListViewState.SelectionChanged(selectedDocumentIds))
    }

    suspend fun removeSelectedDocIds(ids: List<String>) {
        selectedDocumentIds.removeAll(ids.toSet())
        documentListViewState.emit(DocumentListViewState.SelectionChanged(selectedDocumentIds))
    }

    suspend fun clearSelectedDocIds() {
        selectedDocumentIds.clear()
        documentListViewState.emit(DocumentListViewState.SelectionChanged(selectedDocumentIds))
    }

    /**
     * Cancels the search, clears the filters in both use cases, resets the sort provider, then
     * tells the view with the reset criteria.
     */
    suspend fun resetSearchAndFilter() {
        searchJob?.cancel()
        fetchConversationDocumentsUseCase.clearFilters()
        fetchOwnDocumentsUseCase.clearFilters()
        currentSortProvider.reset()
        documentListViewState.emit(DocumentListViewState.ResetSearchView(currentSortCriteria))
    }

    /**
     * Keeps every filter except Text and OnlineSearch, puts back each use case's sort criteria,
     * and applies the remaining filters to both lists.
     */
    suspend fun cancelSearch() {
        shouldResetScrollPosition = true
        searchJob?.cancel()

        val filters = selectedFilters.toMutableList()
        // The classes must match exactly, so for example [Text, X] becomes [X], while subclasses
        // of these filter classes are kept.
        filters.removeAll { it::class.java == DocumentFilter.OnlineSearch::class.java || it::class.java == DocumentFilter.Text::class.java }
        fetchOwnDocumentsUseCase.resetSortCriteria()
        fetchOwnDocumentsUseCase.applyFilters(filters)
        fetchConversationDocumentsUseCase.resetSortCriteria()
        fetchConversationDocumentsUseCase.applyFilters(filters)

        selectedFilters = filters
        notifySelectedFilters(selectedFilters)
    }

    private suspend fun notifySelectedFilters(filters: List<DocumentFilter>) {
        fetchDocumentState.emit(FetchDocumentState.SelectedFilter(filters))
    }

    /**
     * Releases the fetch use cases when the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        fetchOwnDocumentsUseCase.cleanUp()
        fetchConversationDocumentsUseCase.cleanUp()
        fetchConversationUseCase.cleanUp()
        fetchCompanyUseCase.cleanUp()
    }

    /**
     * Maps own-document results to view states, and caches non-empty results for the style
     * switcher.
     */
    suspend fun onFetchDocumentsResult(result: FetchAllDocumentsUseCase.Result) {
        when (result) {
            is FetchAllDocumentsUseCase.Result.Loading -> fetchDocumentState.emit(FetchDocumentState.ShowLoading)
            is FetchAllDocumentsUseCase.Result.Loaded -> {
                if (result.documents.isNotEmpty()) {
                    // Each map value is cast to List<Document>, and the style in use at this
                    // moment is attached.
                    lastDorbenorDocsLoadedState = FetchDocumentState.Loaded(result.documents.mapValues { it.value as List<Document> }, currentDorbenorDocRepStyle)
                    fetchDocumentState.emit(lastDorbenorDocsLoadedState)
                } else {
                    fetchDocumentState.emit(FetchDocumentState.ShowNoDocuments)
                }
            }
            is FetchAllDocumentsUseCase.Result.LoadedFiltered -> {
                if (result.documents.isNotEmpty()) {
                    // isOnlineSearch is true when the result has an online search filter.
                    lastDorbenorDocsLoadedState = FetchDocumentState.LoadedSearchResults(result.documents.mapValues { it.value as List<Document> }, result.onlineSearchFilter != null, currentDorbenorDocRepStyle)
                    fetchDocumentState.emit(lastDorbenorDocsLoadedState)
                } else if (result.onlineSearchFilter != null) {
                    // An empty online-search result carries its search text, so the view can name
                    // the query that found nothing; an empty local filter result gives
                    // ShowNothingFound.
                    fetchDocumentState.emit(FetchDocumentState.ShowNothingFoundForQuery(result.onlineSearchFilter.searchTxt))
                } else {
                    fetchDocumentState.emit(FetchDocumentState.ShowNothingFound)
                }
            }
            is FetchAllDocumentsUseCase.Result.Error -> fetchDocumentState.emit(FetchDocumentState.ShowError)
            else -> {
                // ignore
            }
        }
    }

    /**
     * Mirrors onFetchDocumentsResult for the conversation list, with its own cache and style.
     */
    suspend fun onFetchConvDocumentsResult(result: FetchAllDocumentsUseCase.Result) {
        when (result) {
            is FetchAllDocumentsUseCase.Result.Loading -> fetchConvDocumentsState.emit(FetchDocumentState.ShowLoading)
            is FetchAllDocumentsUseCase.Result.Loaded -> {
                if (result.documents.isNotEmpty()) {
                    lastConvDocsViewState = FetchDocumentState.Loaded(result.documents.mapValues { it.value as List<Document> }, currentConvDocsRepStyle)
                    fetchConvDocumentsState.emit(lastConvDocsViewState)
                } else {
                    fetchConvDocumentsState.emit(FetchDocumentState.ShowNoDocuments)
                }
            }
            is FetchAllDocumentsUseCase.Result.LoadedFiltered -> {
                if (result.documents.isNotEmpty()) {
                    lastConvDocsViewState = FetchDocumentState.LoadedSearchResults(result.documents.mapValues { it.value as List<Document> }, result.onlineSearchFilter != null, currentConvDocsRepStyle)
                    fetchConvDocumentsState.emit(lastConvDocsViewState)
                } else if (result.onlineSearchFilter != null) {
                    fetchConvDocumentsState.emit(FetchDocumentState.ShowNothingFoundForQuery(result.onlineSearchFilter.searchTxt))
                } else {
                    fetchConvDocumentsState.emit(FetchDocumentState.ShowNothingFound)
                }
            }
            is FetchAllDocumentsUseCase.Result.Error -> fetchConvDocumentsState.emit(FetchDocumentState.ShowError)
            else -> {
                // ignore
            }
        }
    }

    /**
     * Both manual filter changes and search results come through here, so each kind of filter can
     * be in the list only once unless an older one cannot be deleted.
     */
    suspend fun addDocumentFilter(filter: DocumentFilter, resetTextFilter: Boolean = false) {
        shouldResetScrollPosition = true
        val filters = selectedFilters.toMutableList()

        // The old filter is removed before the new one is added, so the new filter replaces it and
        // ends up last in the list.
        filters.removeAllSimilarFilters(filter)
        filters.add(filter)

        // With resetTextFilter set, Text and OnlineSearch filters are dropped, a running search is
        // cancelled, and both use cases go back to their own sort criteria.
        if (resetTextFilter) {
            filters.removeAll { it::class.java == DocumentFilter.OnlineSearch::class.java || it::class.java == DocumentFilter.Text::class.java }
            if (searchJob?.isActive == true) {
                searchJob?.cancel()
            }
            fetchOwnDocumentsUseCase.resetSortCriteria()
            fetchConversationDocumentsUseCase.resetSortCriteria()
        }

        // Both use cases always get the same filter list, which keeps the two lists consistent.
        fetchOwnDocumentsUseCase.applyFilters(filters)
        fetchConversationDocumentsUseCase.applyFilters(filters)

        selectedFilters = filters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * Removes every deletable filter that has the same class as filter or the same
     * criteriaClassName.
     */
    private fun MutableList<DocumentFilter>.removeAllSimilarFilters(filter: DocumentFilter) {
        val it = iterator()
        while (it.hasNext()) {
            val cfilter = it.next()
            // Matching on criteriaClassName also catches filters of another class that work on the
            // same criteria.
            if (cfilter::class.java == filter::class.java || cfilter.criteriaClassName == filter.criteriaClassName) {
                // Filters that cannot be deleted stay, so the list can hold such a filter next to
                // the new one.
                if (cfilter.canBeDeleted) it.remove()
            }
        }
    }

    /**
     * Removes at most one filter, the first deletable one of the same class as filter.
     */
    suspend fun removeDocumentFilter(filter: DocumentFilter) {
        shouldResetScrollPosition = true
        val filters = selectedFilters.toMutableList()
        filters.find { it::class.java == filter::class.java && it.canBeDeleted }?.also { filters.remove(it) }

        // While a search is running, the smaller list is only stored; the search result later goes
        // through addDocumentFilter, which starts from selectedFilters and so applies this
        // removal.
        if (searchJob?.isActive == true) {
            // Derivative Mode
            // Nothing is searched on list, it will be searched when search job's return result is processed.
        } else {
            fetchOwnDocumentsUseCase.applyFilters(filters)
            fetchConversationDocumentsUseCase.applyFilters(filters)
        }

        selectedFilters = filters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * Removes only the first Text or OnlineSearch filter found, so [Text, OnlineSearch] becomes
     * [OnlineSearch].
     */
    suspend fun removeTextSearchFilter() {
        searchJob?.cancel()
        val filters = selectedFilters.toMutableList()
        filters.find { it::class.java == DocumentFilter.OnlineSearch::class.java || it::class.java == DocumentFilter.Text::class.java }?.also { filters.remove(it) }

        if (searchJob?.isActive == true) {
            // Derivative Mode
            // Nothing is searched on list, it will be searched when search job's return result is processed.
        } else {
            fetchOwnDocumentsUseCase.applyFilters(filters)
            fetchConversationDocumentsUseCase.applyFilters(filters)
        }

        selectedFilters = filters
        notifySelectedFilters(selectedFilters)
    }

    /**
     * Read from the provider on every access, so it reflects setCurrentCriteria, switchSortOrder
     * and reset at once.
     */
    internal val currentSortCriteria: SortCriteria get() = currentSortProvider.getCurrentCriteria()
}
