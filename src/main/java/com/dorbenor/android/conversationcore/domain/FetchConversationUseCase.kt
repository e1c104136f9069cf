/*
 * Loads one conversation by id and reports its state as Result values on the inherited liveData:
 * Loading first, then Loaded, NotFound or Error. execute launches fetchUpdatedConversation, which
 * collects updates from ConversationCacheManager and posts Loaded for each valid one. While job is
 * still null, the first valid update also starts a coroutine that watches the repository's
 * observable for that id. Each change it sees goes through onChange, which runs
 * fetchUpdatedConversation again.
 */
package com.dorbenor.android.conversationcore.domain

import android.annotation.SuppressLint

import androidx.lifecycle.MutableLiveData

import com.dorbenor.android.core.constants.AndroidConstants
import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.conversation.Conversation
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import com.dorbenor.shared.clients.domain.conversation.ConversationCacheManager
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.realm.kotlin.ext.isValid

import javax.inject.Inject

import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

class FetchConversationUseCase @Inject constructor(
    val conversationRepository: ConversationRepository
) : BaseFetchDataUseCase<FetchConversationUseCase.Params, FetchConversationUseCase.Result>() {

    /**
     * Holds the last conversation posted as Loaded. It stays null until a valid one arrives and
     * keeps its value when NotFound is posted later.
     */
    var conversation: Conversation? = null

    sealed class Result {
        object Loading : Result()
        object Error : Result()
        object NotFound : Result()
        data class Loaded(
            val conversation: Conversation,
            val conversationDTO: ConversationDTO,
            val conversationHelper: ExtendedConversationHelper
        ) : Result()
    }

    class Params(val conversationId: String)

    /**
     * Loading is posted before the coroutine is launched. Any exception caught around the fetch is
     * logged and turned into Error.
     */
    fun execute(params: Params) {
        (liveData as MutableLiveData<Result>).postValue(Result.Loading)

        scope.launch {
            try {
                fetchUpdatedConversation(params.conversationId)
            } catch (exception: Exception) {
                log(exception)
                liveData.postValue(Result.Error)
            }
        }
    }

    @SuppressLint("CheckResult")
    suspend fun fetchUpdatedConversation(conversationId: String) {
        ConversationCacheManager
            .getUpdatedAsync(conversationId, null)
            .collect {
                // A null update, or one whose Realm object is no longer valid, becomes NotFound
                // instead of Loaded.
                if (it != null && it.conversation.isValid()) {
                    conversation = it.conversation
                    (liveData as MutableLiveData<Result>).postValue(
                        Result.Loaded(
                            conversation = it.conversation,
                            conversationDTO = it.conversationDTO,
                            conversationHelper = it.conversationHelper
                        )
                    )

                    // Start observing the conversation for changes only once
                    if (job == null) {
                        // The job check keeps repeated emissions, and later runs started from
                        // onChange, from starting a second observer. Debounce passes on only the
                        // last change of a burst that falls within the delay, so a burst causes
                        // one refetch.
                        job = scope.launch {
                            conversationRepository
                                .fetchObservable(conversationId)
                                .asFlow()
                                .debounce(AndroidConstants.SEARCH_DELAY_MILLISECONDS.toLong())
                                .collect { conversationChange ->
                                    onChange(conversationChange.obj)
                                }
                        }
                    }
                } else {
                    (liveData as MutableLiveData<Result>).postValue(Result.NotFound)
                }
            }
    }

    /**
     * Uses the changed object's fId as the id for the refetch.
     */
    suspend fun onChange(conversation: Conversation?) {
        if (conversation != null && conversation.isValid()) {
            fetchUpdatedConversation(conversation.fId)
        } else {
            (liveData as MutableLiveData<Result>).postValue(Result.NotFound)
        }
    }
}
