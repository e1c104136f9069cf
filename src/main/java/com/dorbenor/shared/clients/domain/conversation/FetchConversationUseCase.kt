/*
 * Loads a conversation by id through the cache manager and publishes its state as Loading, Loaded,
 * NotFound or Error results on a shared flow. When the wrapper already held matches the requested
 * id, execute only re-emits it. Otherwise it cancels any running observer and collects the cache's
 * updates. After a collected update, if no observer is running and Realm is valid, a coroutine in
 * the base scope watches the repository object for updates or deletions, debounced by 500 ms. The
 * wrapper field is the shared state that every Loaded or NotFound emission is built from.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.model.conversation.ConversationWrapper
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.realm.kotlin.ext.isValid
import io.realm.kotlin.notifications.DeletedObject
import io.realm.kotlin.notifications.UpdatedObject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchConversationUseCase(
    private val conversationRepository: ConversationRepository,
    private val cacheManager: IConversationCacheManager = ConversationCacheManager
) : BaseFetchDataUseCase<FetchConversationUseCase.Params, FetchConversationUseCase.Result>() {

    /**
     * Holds the last conversation loaded; execute compares its id with the request, and
     * postCurrentResult reads it.
     */
    private var wrapper: ConversationWrapper? = null

    fun fetchConversation(
        id: String,
    ): ConversationWrapper? = cacheManager.get(id)

    class Params(val conversationId: String)

    sealed class Result {
        data class Loaded(val conversationWrapper: ConversationWrapper) : Result()
        object NotFound : Result()
        object Loading : Result()
        object Error : Result()
    }


    override suspend fun execute(params: Params) {
        notifyResults(Result.Loading)
        try {
            // Example: while holding conversation "a", a request for "b" cancels the observer and
            // refetches, but a request for "a" just re-emits.
            if (wrapper?.conversation?.id != params.conversationId) {
                job?.cancel()
                fetchUpdatedConversation(params.conversationId)
            } else {
                postCurrentResult()
            }
        } catch (exception: Exception) {
            exception.log()
            notifyResults(Result.Error)
        }
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    suspend fun fetchUpdatedConversation(conversationId: String) {
        cacheManager.getUpdatedAsync(conversationId, null).collect {
            this.wrapper = it
            postCurrentResult()
            // Start observing only when no observer is running yet
            if (job?.isCancelled != false && conversationRepository.isRealmValid())
                job = this@FetchConversationUseCase.scope.launch {
                    conversationRepository.fetchObservable(conversationId)
                        .asFlow()
                        .debounce(500)
                        .collect { result ->
                            if (result is UpdatedObject || result is DeletedObject) {
                                onChange(result.obj)
                            }
                        }
                }
        }
    }

    suspend fun onChange(conversation: Conversation?) {
        if (conversation?.isValid() == true) {
            // Waits one second, then replaces the wrapper with the cache entry keyed by fId.
            delay(1000)
            wrapper = cacheManager.get(conversation.fId)
        } else {
            // A deleted or invalid object clears the wrapper, so the next emission is NotFound.
            wrapper = null
        }
        postCurrentResult()
    }

    suspend fun postCurrentResult() {
        // A held wrapper whose conversation is no longer valid is also reported as NotFound.
        if (wrapper != null && wrapper!!.conversation.isValid())
            notifyResults(Result.Loaded(wrapper!!))
        else {
            notifyResults(Result.NotFound)
        }
    }

    suspend fun notifyResults(result: Result) {
        resultSharedFlow.emit(result)
    }

    override fun cleanUp() {
        super.cleanUp()
        // With the wrapper cleared, the next execute refetches even for the same id.
        wrapper = null
    }
}
