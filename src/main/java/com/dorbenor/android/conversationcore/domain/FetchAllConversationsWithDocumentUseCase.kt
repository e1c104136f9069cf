/*
 * Publishes cached entries for every conversation in a live query result. InitFetchAction
 * subscribes to conversationList, and ConversationListChangeCollector replaces the list and calls
 * onListChanged. That launches a coroutine which extracts ids, waits if the cache is incomplete,
 * then collects the cache flow through CachedEntriesCollector, which posts Loaded results.
 */
package com.dorbenor.android.conversationcore.domain

import android.annotation.SuppressLint
import com.dorbenor.android.core.data.model.communication.CachedConversationItem
import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.getFIds
import io.realm.kotlin.query.RealmResults
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FetchAllConversationsWithDocumentUseCase @Inject constructor(
    val conversationRepository: ConversationRepository,
) : BaseFetchDataUseCase<FetchAllConversationsWithDocumentUseCase.Params, FetchAllConversationsWithDocumentUseCase.Result>() {

    /**
     * This must be assigned before InitFetchAction.run or onListChanged reads it; otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var conversationList: RealmResults<Conversation>

    var docId = ""

    class Params

    fun onListChanged() {
        // Each change launches a new coroutine in scope, and collections started by earlier
        // changes are not cancelled here.
        scope.launch {
            val fIds = conversationList.getFIds()
            getCachedEntriesAsync(fIds)
        }
    }

    @SuppressLint("CheckResult")
    suspend fun getCachedEntriesAsync(conversationIds: List<String>) {
        // Wait a second before reading when the cache lacks some of the entries
        val delayMillis = if (ConversationCacheManager.isCacheMissing(conversationIds)) 1000L else 0L
        delay(delayMillis)
        ConversationCacheManager.getAsync(conversationIds).collect(CachedEntriesCollector(this))
    }

    sealed class Result {
        data class Loaded(
            val conversations: List<CachedConversationItem>
        ) : Result()

        object Error : Result()
        object Loading : Result()
    }
}
