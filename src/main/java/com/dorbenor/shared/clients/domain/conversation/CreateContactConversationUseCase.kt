/*
 * Creates a conversation for a subject, tied to a company, and saves it through the async helper
 * service. The outcome is published on the shared result flow inherited from the base use case.
 * Callers collect result to get either Success with the saved DTO or the bare Error object.
 * Exceptions are logged and turned into Error instead of escaping execute.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class CreateContactConversationUseCase(private val asyncService: ConversationHelperAsyncService) : BaseSaveDataUseCase<CreateContactConversationUseCase.Params, CreateContactConversationUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            // apply sets the company on the builder before buildAndSave, and execute() then awaits
            // the saved conversation.
            val contactConversation = asyncService.createConversation(params.subject).apply {
                withCompany(params.companyId)
            }.buildAndSave().execute()
            notifyResult(
                Result.Success(contactConversation)
            )
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    data class Params(val subject: String, val companyId: String)
    sealed class Result {
        data class Success(val conversationDTO: ConversationDTO): Result()
        object Error: Result()

    }


    override val result: SharedFlow<CreateContactConversationUseCase.Result>
        get() = resultSharedFlow
}
