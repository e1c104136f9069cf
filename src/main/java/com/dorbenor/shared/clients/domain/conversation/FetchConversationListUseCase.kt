/*
 * Fetches conversations from the repository as live Realm results filtered by company,
 * presentation and participants, and reports progress on a shared flow as Loading, Loaded,
 * LoadedSearchResults or Error. Calling execute either re-sorts the held list, when the filter
 * matches the previous call, or runs a new fetch that also starts a job watching the results for
 * changes. A search keeps its own result set, built with the same filter and sort, and each change
 * to the main list re-runs the active search. Emitted lists are the sorted conversation ids mapped
 * to ConversationWrapper entries by the cache manager.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.convListSort
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.helpers.SortCriteria

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * Fetches and observes a list of conversations.
 * Whenever the list changes or a search term has results or the sort criteria changes,
 * it emits an appropriate [Result].
 * A company id, the conversation type and participant ids can be given to filter for the desired list of conversations.
 * Note: if the passed criteria are the same values as before, the use cases will not fetch conversations again
 */
class FetchConversationListUseCase(
    private val conversationRepository: ConversationRepository,
    private val cacheManager: IConversationCacheManager = ConversationCacheManager
) : BaseFetchDataUseCase<FetchConversationListUseCase.Params, FetchConversationListUseCase.Result>() {

    /**
     * The filter of the last fetch; execute compares it with new params to decide whether a
     * re-query is needed.
     */
    private var companyId: String? = null
    /**
     * Live results for the current filter; null before the first fetch and after cleanUp, which
     * makes the next execute or sortByCriteria fetch again.
     */
    private var conversationList: RealmResults<Conversation>? = null
    /**
     * Results for the current search term; null means no search is held, and the change observer
     * sets it to null to force a fresh query.
     */
    private var searchResultList: RealmResults<Conversation>? = null
    private var type: ConversationPresentation? = null
    private var participantIds: List<String> = emptyList()
    private var sortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date)
    /**
     * Stored trimmed; an empty value means no search is active.
     */
    private var searchQuery: String = ""

    override val result: SharedFlow<Result> get() = resultSharedFlow

    sealed class Result {
        data object Loading : Result()
        data class Loaded(val conversations: List<ConversationWrapper>) : Result()
        data object Error : Result()
        data class LoadedSearchResults(val searchResults: List<ConversationWrapper>, val searchQuery: String) : Result()
    }

    class Params(
        val presentation: ConversationPresentation?,
        val companyId: String? = null,
        val sortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date),
        val participantIds: List<String> = emptyList()
    )

    override suspend fun execute(params: Params) {
        /**
         * Loading is emitted before any check, so every call starts with it, even one that ends in
         * Error.
         */
        notifyResult(Result.Loading)
        try {
            if (!conversationRepository.isRealmValid()) {
                notifyResult(Result.Error)
                return
            }
            // Example: the same companyId and presentation, plus a participant list with equal
            // contents (List equality), only re-sort the held results. Sort criteria are not
            // compared, so a call that changes only the sort takes this branch.
            if (conversationList != null && companyId == params.companyId && type == params.presentation && participantIds == params.participantIds) {
                reSort(params.sortCriteria)
            } else {
                initFetch(params.companyId, params.presentation, params.participantIds, params.sortCriteria)
                onListChanged()
            }
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    private fun initFetch(companyId: String?, type: ConversationPresentation?, participantIds: List<String>, sortCriteria: SortCriteria) {
        this.companyId = companyId
        this.type = type
        this.participantIds = participantIds
        this.sortCriteria = sortCriteria

        // No search query is passed, so this is the unfiltered list for the filter.
        conversationList = conversationRepository.fetchConversations(type, companyId, null, sortCriteria, participantIds)

        // Cancelling the previous observer leaves one job collecting, bound to the newest results.
        job?.cancel()
        job = scope.launch {
            // Changes arriving within 500 ms of each other collapse into the last one; only
            // UpdatedResults are handled, and other notifications are ignored.
            conversationList?.asFlow()?.debounce(500L)?.collect { changes ->
                when (changes) {
                    is UpdatedResults -> {
                        if (conversationRepository.isRealmValid() && changes.list.valid()) {
                            conversationList = changes.list
                            delay(1000)
                            onListChanged()
                            if (isSearchActive()) {
                                // Clearing the results makes searchConversation query again even
                                // when the term is unchanged.
                                searchResultList = null
                                searchConversation(searchQuery)
                            }
                        }
                    }
                    else -> Unit
                }
            }
        }
    }

    suspend fun searchConversation(searchQuery: String) {
        notifyResult(Result.Loading)
        try {
            // Queries again when no results are held or the given term differs from the stored
            // one; otherwise the held results are sorted and emitted again.
            if (searchResultList == null || searchQuery != this.searchQuery.trim()) {
                this.searchQuery = searchQuery.trim()
                searchResultList = conversationRepository.fetchConversations(type, companyId, query = this.searchQuery, sortCriteria = sortCriteria, participantIds = participantIds)
            }
            onSearchResultsChanged()
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    /**
     * Drops the search state and, if a list exists, emits it as a plain Loaded result.
     */
    suspend fun cancelSearch() {
        searchQuery = ""
        searchResultList = null
        if (conversationList != null) {
            onListChanged()
        }
    }

    /**
     * A search counts as active only when both results and a non-empty term are held.
     */
    internal fun isSearchActive() = searchResultList != null && searchQuery.isNotEmpty()

    private suspend fun onListChanged() {
        // Ids come from the results sorted by the current criteria, so the emitted order follows
        // sortCriteria.
        getCachedEntriesAsync(conversationList?.convListSort(sortCriteria).getFIds())
    }

    private suspend fun onSearchResultsChanged() {
        getCachedEntriesAsync(searchResultList?.convListSort(sortCriteria).getFIds(), searchQuery)
    }

    /**
     * One-off lookup: it passes no sort criteria, changes none of the stored state and starts no
     * observer.
     */
    fun fetch(params: Params) = getCachedEntries(conversationRepository.fetchConversations(params.presentation, params.companyId, null, participantIds = params.participantIds).getFIds())

    /**
     * Subscribes to changes in the [conversationIds] and emits them as search results for [searchQuery]
     */
    private suspend fun getCachedEntriesAsync(conversationIds: List<String>, searchQuery: String) = cacheManager.getAsync(conversationIds).collect { list ->
        notifyResult(Result.LoadedSearchResults(list.filterNotNull(), searchQuery))
    }

    /**
     * Subscribes to changes in the [conversationIds]
     */
    private suspend fun getCachedEntriesAsync(conversationIds: List<String>) = cacheManager.getAsync(conversationIds).collect { list ->
        notifyResult(Result.Loaded(list.filterNotNull()))
    }

    /**
     * Ids that have no cache entry are dropped from the returned list.
     */
    private fun getCachedEntries(conversationIds: List<String>) = cacheManager.get(conversationIds).filterNotNull()


    suspend fun sortByCriteria(criteria: SortCriteria) {
        try {
            // With no list yet, the stored filter is used, which is null or empty before any
            // execute.
            if (conversationList == null) {
                initFetch(companyId, type, participantIds, criteria)
                onListChanged()
            } else {
                reSort(criteria)
            }
        } catch (e: Exception) {
            e.log()
            notifyResult(Result.Error)
        }
    }

    /**
     * Both lists are re-sorted, but only one result is emitted: search results while a search is
     * active, otherwise the full list.
     */
    private suspend fun reSort(criteria: SortCriteria) {
        sortCriteria = criteria
        conversationList = conversationRepository.reSortResults(conversationList!!, criteria)
        if (isSearchActive()) {
            searchResultList = conversationRepository.reSortResults(searchResultList!!, criteria)
            onSearchResultsChanged()
        } else {
            onListChanged()
        }
    }

    private suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    /**
     * The filter fields are kept, but with conversationList null the next execute takes the fetch
     * branch.
     */
    override fun cleanUp() {
        super.cleanUp()
        searchResultList = null
        searchQuery = ""
        conversationList = null
    }
}
