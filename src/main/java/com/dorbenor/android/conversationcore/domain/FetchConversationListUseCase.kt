/*
 * Builds a conversation list and search results from repository queries, turns them into display
 * items through the conversation cache, and posts loading, loaded and error states to the
 * inherited liveData. Callers set filters with setParams before initFetch, because initFetch reads
 * them to open a live query whose changes are collected in scope. Each valid change posts a fresh
 * Loaded result and, while a search is active, reruns the search. The trimmed query text and the
 * last search results live in fields shared by the change collector and searchConversation.
 */
package com.dorbenor.android.conversationcore.domain

import android.annotation.SuppressLint
import androidx.lifecycle.MutableLiveData
import com.dorbenor.android.core.data.model.communication.CachedConversationItem
import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.enums.ConversationSortType
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.extensions.log
import com.dorbenor.shared.clients.extensions.valid
import com.dorbenor.shared.clients.helpers.SortCriteria
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.realm.kotlin.query.RealmResults
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FetchConversationListUseCase @Inject constructor(
    private val conversationRepository: ConversationRepository
) :
    BaseFetchDataUseCase<FetchConversationListUseCase.Params, FetchConversationListUseCase.Result>() {

    /**
     * Set only by initFetch; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var conversationList: RealmResults<Conversation>
    /**
     * Null means there are no current search results, which forces the next searchConversation
     * call to query again.
     */
    private var searchResultList: RealmResults<Conversation>? = null
    private var companyId: String? = null
    private var type: ConversationPresentation? = null
    private var participantIds: List<String> = emptyList()
    private var sortCriteria: SortCriteria =
        SortCriteria(ConversationSortType.Date)
    /**
     * Always stored trimmed, so comparisons in searchConversation are against the trimmed text.
     */
    private var searchQuery: String = ""

    /**
     * Only queries made after this call use the new values; a collector already started by
     * initFetch keeps its original query.
     */
    fun setParams(
        type: ConversationPresentation? = null,
        companyId: String? = null,
        participantIds: List<String> = emptyList(),
        sortCriteria: SortCriteria = SortCriteria(ConversationSortType.Date)
    ) {
        this.type = type
        this.companyId = companyId
        this.participantIds = participantIds
        this.sortCriteria = sortCriteria
    }

    fun initFetch() {
        conversationList = conversationRepository.fetchConversations(
            this.type,
            this.companyId,
            null,
            this.sortCriteria,
            participantIds = participantIds
        )
        // Each emission replaces conversationList with the newest snapshot before the list and
        // search results are refreshed.
        scope.launch {
            conversationList.asFlow().collect { changes ->
                conversationList = changes.list
                onListChanged()
                // a changed list invalidates the current search results
                if (isSearchActive()) {
                    searchResultList = null
                    // searchResultList was just cleared, so this call queries again even though
                    // the query text is unchanged.
                    searchConversation(this@FetchConversationListUseCase.searchQuery)
                }
            }
        }
    }

    fun searchConversation(searchQuery: String) {
        (liveData as MutableLiveData<Result>).postValue(Result.Loading)
        try {
            // The raw argument is compared with the trimmed stored text: stored "ab" and argument
            // "ab " differ, so the query runs again with "ab".
            if (searchResultList == null || searchQuery != this@FetchConversationListUseCase.searchQuery.trim()) {
                this@FetchConversationListUseCase.searchQuery = searchQuery.trim()
                searchResultList = conversationRepository.fetchConversations(
                    this.type,
                    this.companyId,
                    this.searchQuery,
                    this.sortCriteria,
                    participantIds = participantIds
                )
            }
            // Runs on both paths, so a repeated identical query re-posts the existing results.
            onSearchResultsChanged()
        } catch (e: Exception) {
            log(e)
            // Only failures thrown synchronously here are caught; failures inside the launched
            // coroutine are not.
            liveData.postValue(Result.Error)
        }
    }

    /**
     * An empty query counts as inactive even when results are held.
     */
    fun isSearchActive(): Boolean = searchResultList != null && searchQuery.isNotEmpty()

    private fun onListChanged() {
        if (conversationList.valid()) {
            scope.launch {
                getCachedEntriesAsync(conversationList.fIds)
            }
        }
    }

    private fun onSearchResultsChanged() {
        if (searchResultList != null && searchResultList?.valid() == true) {
            scope.launch {
                getCachedEntriesAsync(searchResultList.fIds, this@FetchConversationListUseCase.searchQuery)
            }
        }
    }

    /**
     * Null cache entries are dropped, and every emission of getAsync posts a new
     * LoadedSearchResults carrying the query.
     */
    @SuppressLint("CheckResult")
    private suspend fun getCachedEntriesAsync(
        conversationIds: List<String>,
        searchQuery: String
    ) {
        ConversationCacheManager.getAsync(conversationIds)
            .collect { cachedConversationList ->
                val conversationItemList =
                    cachedConversationList.filterNotNull().map { conversation ->
                        CachedConversationItem(
                            conversation.conversationDTO,
                            conversation.conversationHelper,
                            conversation.isDeleteAllowed,
                            conversation.isLeaveAllowed
                        )
                    }
                (liveData as MutableLiveData<Result>).postValue(
                    Result.LoadedSearchResults(
                        conversationItemList,
                        searchQuery
                    )
                )
            }
    }

    /**
     * If any id is missing from the cache, this waits FETCH_DELAY (1000 ms) once before
     * subscribing; otherwise the delay is 0. Each cache emission then posts a new Loaded result.
     */
    @SuppressLint("CheckResult")
    private suspend fun getCachedEntriesAsync(conversationIds: List<String>) {
        // wait a moment when some entries are not cached yet
        val timerDelay =
            if (ConversationCacheManager.isCacheMissing(conversationIds))
                FETCH_DELAY
            else 0L
        delay(timerDelay)
        ConversationCacheManager.getAsync(conversationIds)
            .collect { cachedConversationList ->
                val conversationItemList =
                    cachedConversationList.filterNotNull().map { conversation ->
                        CachedConversationItem(
                            conversation.conversationDTO,
                            conversation.conversationHelper,
                            conversation.isDeleteAllowed,
                            conversation.isLeaveAllowed
                        )
                    }
                (liveData as MutableLiveData<Result>).postValue(Result.Loaded(conversationItemList))
            }
    }

    companion object {
        /**
         * Milliseconds, passed to delay.
         */
        private const val FETCH_DELAY = 1000L
    }

    /**
     * Loading precedes each search, and Error is posted only from searchConversation.
     */
    sealed class Result {
        object Loading : Result()
        data class Loaded(val conversations: List<CachedConversationItem>) : Result()
        data class LoadedSearchResults(
            val searchResults: List<CachedConversationItem>,
            val searchQuery: String
        ) : Result()

        object Error : Result()
    }

    /**
     * Has no members; filters are passed through setParams instead.
     */
    class Params
}
