/*
 * Creates a conversation with a subject, tied to a company, and posts Success or Error to the
 * inherited liveData. execute builds and saves the conversation from Params and leaves all posting
 * to CreateContactConversationResultCallback.
 */
package com.dorbenor.android.conversationcore.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import javax.inject.Inject

class CreateContactConversationUseCase @Inject constructor(
        private val asyncService: ConversationHelperAsyncService) : BaseSaveDataUseCase<CreateContactConversationUseCase.Params, CreateContactConversationUseCase.Result>() {

    data class Params(
            var subject: String,
            var companyId: String)

    sealed class Result {
        data class Success(val conversationDTO : ConversationDTO) : Result()
        object Error: Result()
    }

    fun execute(params: Params) {
        // apply returns the builder from createConversation, so withCompany configures it in place
        // and buildAndSave runs on that same object whatever withCompany returns.
        asyncService.createConversation(params.subject).apply { withCompany(params.companyId) }.buildAndSave().execute(CreateContactConversationResultCallback(this))
    }
}
