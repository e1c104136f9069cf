/*
 * Loads the conversations linked to a document and publishes them, joined with cached data, as
 * Result values on a shared flow. execute emits Loading, fetches through the repository only when
 * nothing is stored or the document id changed, then passes the list to onListChange, which reads
 * cache entries by id and emits LoadedWithHelper. When the repository returns Realm results,
 * checkChange starts a collector that reruns onListChange on each update.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.fIds
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.realm.kotlin.notifications.UpdatedResults
import io.realm.kotlin.query.RealmResults

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class FetchAllConversationsWithDocumentUseCase(
    private val conversationRepository: ConversationRepository,
    private val conversationCache: IConversationCacheManager = ConversationCacheManager,
) : BaseFetchDataUseCase<FetchAllConversationsWithDocumentUseCase.Params, FetchAllConversationsWithDocumentUseCase.Result>() {
    sealed class Result {
        data object Loading : Result()
        data object NoConversations : Result()
        data class LoadedWithHelper(val conversationWrappers: List<ConversationWrapper>) : Result()
        data object Error : Result()
    }

    /**
     * Null means nothing has been fetched yet, so the next execute must call initFetch.
     */
    private var conversationList: List<Conversation>? = null
    private var docId: String = ""

    class Params(
        val documentId: String,
        val presentationType: ConversationPresentation? = null,
    )

    override suspend fun execute(params: Params) {
        try {
            resultSharedFlow.emit(Result.Loading)
            // Example: execute for "a" twice fetches once, then a call for "b" fetches again.
            if (conversationList == null || docId != params.documentId) {
                initFetch(params)
            }
            onListChange(conversationList!!)
        } catch (e: Exception) {
            e.log()
            resultSharedFlow.emit(Result.Error)
        }
    }

    suspend fun initFetch(params: Params) {
        this.docId = params.documentId
        this.conversationList =
            conversationRepository.fetchAllConversationsWithDocument(
                documentId = params.documentId,
                presentationType = params.presentationType,
            )

        if (conversationList.isNullOrEmpty()) {
            resultSharedFlow.emit(Result.NoConversations)
        }
        checkChange()
    }

    fun checkChange() {
        (conversationList as? RealmResults<*>)?.let {
            // Cancels the earlier collector, so at most one job watches a list at a time.
            job?.cancel()
            job =
                scope.launch {
                    (conversationList as RealmResults<Conversation>).asFlow().collect {
                        when (it) {
                            is UpdatedResults -> onListChange(it.list)
                            else -> {
                                // do nothing
                            }
                        }
                    }
                }
        }
    }

    suspend fun onListChange(conversationList: List<Conversation>) {
        // An empty update leaves the previously stored list in place.
        if (conversationList.isEmpty()) {
            resultSharedFlow.emit(Result.NoConversations)
            return
        }
        this.conversationList = conversationList
        getCachedEntriesAsync(conversationList.fIds)
    }

    suspend fun getCachedEntriesAsync(conversationIds: List<String>) {
        // wait a moment when some of the entries are not cached yet
        delay(if (conversationCache.isCacheMissing(conversationIds)) 1000 else 0)
        conversationCache.getAsync(conversationIds).collect {
            val conversationWrappers =
                it
                    .filterNotNull()
                    .map { cachedEntry ->
                        ConversationWrapper(cachedEntry.conversation, cachedEntry.conversationDTO, cachedEntry.conversationHelper, cachedEntry.lastModified)
                    }
            // Emits once per cache emission, and this call stays suspended for as long as the
            // cache flow keeps emitting.
            resultSharedFlow.emit(Result.LoadedWithHelper(conversationWrappers))
        }
    }

    override val result: SharedFlow<Result> get() = resultSharedFlow

    override fun cleanUp() {
        super.cleanUp()
        // Clearing both fields makes the next execute fetch again.
        conversationList = null
        docId = ""
    }
}
