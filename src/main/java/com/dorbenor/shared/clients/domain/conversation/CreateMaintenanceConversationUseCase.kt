/*
 * Creates the maintenance conversation between a contact and a company through the async helper
 * service. The outcome is published on the inherited shared result flow. Success carries the
 * returned conversation DTO. Any exception from creation is logged and reported as the Error
 * object rather than propagating.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class CreateMaintenanceConversationUseCase(private val asyncService: ConversationHelperAsyncService) : BaseSaveDataUseCase<CreateMaintenanceConversationUseCase.Params, CreateMaintenanceConversationUseCase.Result>() {

    override suspend fun execute(params: Params) {
        try {
            val contactMaintenanceConversation =
                asyncService.createContactMaintenanceConversation(params.contactId, params.companyId)
                    .execute()
            notifyResult(
                Result.Success(contactMaintenanceConversation)
            )
        } catch (e: Exception) {
            log(e)
            notifyResult(Result.Error)
        }
    }

    /**
     * Emitting may suspend, depending on the base class's flow, so execute finishes only once the
     * result is handed off.
     */
    suspend fun notifyResult(result: Result) {
        resultSharedFlow.emit(result)
    }

    override val result: SharedFlow<Result>
        get() = resultSharedFlow

    data class Params(val contactId: String, val companyId: String)
    sealed class Result {
        data class Success(val conversationDTO: ConversationDTO): Result()
        /**
         * Error carries no detail, so the cause appears only in the log.
         */
        object Error: Result()

    }
}
