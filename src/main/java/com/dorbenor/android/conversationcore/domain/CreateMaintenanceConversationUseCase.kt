/*
 * Declares the parameters and result types for creating a maintenance conversation for a contact
 * and company, and holds the async service.
 */
package com.dorbenor.android.conversationcore.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import javax.inject.Inject

class CreateMaintenanceConversationUseCase @Inject constructor(val asyncService: ConversationHelperAsyncService) :
    BaseSaveDataUseCase<CreateMaintenanceConversationUseCase.Params, CreateMaintenanceConversationUseCase.Result>() {

    data class Params(var contactId: String, var companyId: String)

    /**
     * Success carries the created conversation from ExecuteSuccessCallback. Failure is what
     * ExecuteFailureCallback posts after logging.
     */
    sealed class Result {
        data class Success(val conversationDTO: ConversationDTO) : Result()
        object Failure : Result()
        object Error : Result()
    }
}
