/*
 * Reports on the shared result flow whether a be-a-hero conversation could be started for a
 * document. execute passes its params and the injected service to addAnalysisImprovementRequest.
 * That method first looks in the document's attributes for an existing conversation id. If there
 * is none, it asks the service to create a conversation from the document's DTO, description and
 * unrecognized attributes, then emits Success, ConversationAlreadyExists or Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.document.Document
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.dynamicAttributes.shared.DocumentAttributes
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class AddAnalysisImprovementUseCase(private val asyncService: ConversationHelperAsyncService) : BaseSaveDataUseCase<AddAnalysisImprovementUseCase.Params, AddAnalysisImprovementUseCase.Result>() {
    sealed class Result {
        data class Success(val conversationDTO: ConversationDTO) : Result()
        data class ConversationAlreadyExists(val conversationId: String) : Result()
        data object Error : Result()
    }

    class Params(val document: Document, val description: String?)

    override suspend fun execute(params: Params) {
        addAnalysisImprovementRequest(params.document, params.description, asyncService)
    }

    override fun cleanUp() {

    }

    override val result: SharedFlow<Result> get() = getResultSharedFlow()

    suspend fun addAnalysisImprovementRequest(document: Document, description: String?, service: ConversationHelperAsyncService) {
        // A null attributes map throws here, outside the try, so the exception reaches the caller
        // of execute instead of becoming Error.
        val conversationId = document.attributes!!.get(DocumentAttributes.GeneralDynamicProperties.CONVERSATION_ID_BE_A_HERO)
        if (conversationId != null) {
            getResultSharedFlow().emit(Result.ConversationAlreadyExists(conversationId))
            return
        }

        try {
            service.createBeAHeroConversation(document.toDTO(), description, document.unrecognizedAttributes).execute({
                // tryEmit does not suspend; if the flow has no room, it returns false rather than
                // waiting.
                getResultSharedFlow().tryEmit(Result.Success(it))
            }, {
                it.log()
                getResultSharedFlow().tryEmit(Result.Error)
            })
        } catch (e: Exception) {
            e.log()
            getResultSharedFlow().emit(Result.Error)
        }
    }
}
