/*
 * Loads conversations with documents from the repository, turns their ids into cached wrappers and
 * emits Loading, Loaded, LoadedSearchResults or Error on the shared result flow. execute fetches
 * the full list once and, when it is Realm results, starts a collector that reposts it on updates.
 * search swaps in query results, and clearFilter returns to the full list. The query field, shared
 * by all of these and the collector, decides which Loaded variant each emission uses. cleanUp
 * resets that state so the next execute fetches again.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.getFIds
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.SharedFlow

class FetchAllConversationsWithDocumentsUseCase(
    private val conversationRepository: ConversationRepository,
    private val conversationCache: IConversationCacheManager = ConversationCacheManager
) :
    BaseFetchDataUseCase<FetchAllConversationsWithDocumentsUseCase.Params, FetchAllConversationsWithDocumentsUseCase.Result>() {

    /**
     * Null until the first execute and again after cleanUp. The Realm collector replaces it with
     * each updated list.
     */
    private var conversationList: List<Conversation>? = null
    private var searchResults: List<Conversation>? = null

    /**
     * A non-empty value means a search is active.
     */
    private var query: String? = null

    sealed class Result {
        data object Loading : Result()
        data class Loaded(val conversationWrappers: List<ConversationWrapper>) : Result()
        data class LoadedSearchResults(val conversationWrappers: List<ConversationWrapper>) : Result()
        data object Error : Result()
    }

    class Params(
        val presentationType: ConversationPresentation? = null,
    )


    override suspend fun execute(params: Params) {
        try {
            resultSharedFlow.emit(Result.Loading)
            // A full load ends any search, so the list and its later changes post as Loaded.
            query = null

            // Only the first call fetches and subscribes. Later calls repost the list already
            // held.
            if (conversationList == null) {
                conversationList = conversationRepository.fetchAllConversationsWithDocuments(
                    presentationType = params.presentationType
                )
                checkChange()
            }

            conversationList!!.onListChange()
        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun search(query: String, presentationType: ConversationPresentation? = null) {
        try {
            // An empty query with no search active returns without emitting. An empty query during
            // a search clears the filter and reposts the full list.
            if (query.isNotEmpty()) {
                this.query = query
                searchResults = conversationRepository.fetchAllConversationsWithDocuments(query, presentationType)

                // These post as LoadedSearchResults because query was set just above.
                searchResults!!.getFIds().getCachedEntriesAsync()
            } else if (!isSearchActive()) {
                return
            } else {
                clearFilter()
            }

        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun clearFilter() {
        this.searchResults = null
        this.query = null
        postDefaultResults()
    }

    private suspend fun postDefaultResults() {
        // Nothing is posted if execute has not loaded a list yet.
        val conversationList = this.conversationList ?: return
        conversationList.getFIds().getCachedEntriesAsync()
    }

    fun isSearchActive() = !query.isNullOrEmpty()

    private fun checkChange() {
        // Only Realm results deliver changes, so a plain list is never refreshed. Cancelling the
        // old job keeps one collector running.
        if (conversationList is RealmResults<*>) {
            job?.cancel()
            job = scope.launch {
                (conversationList as RealmResults<Conversation>).asFlow().collect { changes ->
                    when (changes) {
                        is UpdatedResults -> {
                            // During a search an update is stored without emitting, so the shown
                            // search results stay. clearFilter later posts the refreshed list.
                            if (isSearchActive()) {
                                conversationList = changes.list
                            } else {
                                changes.list.onListChange()
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private suspend fun List<Conversation>.onListChange() {
        // Stores the newest list so clearFilter and later execute calls use it.
        this@FetchAllConversationsWithDocumentsUseCase.conversationList = this
        this.getFIds().getCachedEntriesAsync()
    }

    private suspend fun List<String>.getCachedEntriesAsync() {
        // Wait one second when some of the entries are not cached yet
        if (conversationCache.isCacheMissing(this)) {
            delay(1000)
        }

        conversationCache.getAsync(this).collect {
            // Entries that come back null from the cache are dropped, so only resolved wrappers
            // are posted.
            val cachedEntries = it.mapNotNull { it }

            // The search state is read on every emission, so clearing the filter switches later
            // emissions to Loaded.
            if (isSearchActive()) {
                resultSharedFlow.emit(Result.LoadedSearchResults(cachedEntries))
            } else {
                resultSharedFlow.emit(Result.Loaded(cachedEntries))
            }
        }
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override fun cleanUp() {
        super.cleanUp()
        // With the list null, the next execute fetches again and starts a new collector.
        conversationList = null
        searchResults = null
        query = null
    }
}
