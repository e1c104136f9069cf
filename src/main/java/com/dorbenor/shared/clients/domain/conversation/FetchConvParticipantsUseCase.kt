/*
 * Fetches a conversation's participant list through the given helper and reports on the shared
 * result flow: Loading first, then Loaded with the list, or Error after logging if the call
 * throws.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.utils.ExtendedConversationHelper

class FetchConvParticipantsUseCase : BaseFetchDataUseCase<FetchConvParticipantsUseCase.Params, FetchConvParticipantsUseCase.Result>() {

    data class Params(
        val conversationHelper: ExtendedConversationHelper
    )

    sealed class Result {
        object Loading : Result()

        data class Loaded(val participantList: ExtendedConversationHelper.ParticipantList) : Result()

        object Error : Result()
    }

    override suspend fun execute(params: Params) {
        // Loading is emitted before the request starts, so it is emitted even when the request
        // then fails.
        notifyResult(Result.Loading)
        try {
            val res = params.conversationHelper.getParticipantList().execute()
            notifyResult(Result.Loaded(res))
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

}
