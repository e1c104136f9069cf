/*
 * Success handler for creating a maintenance conversation. It wraps the returned ConversationDTO
 * in Success and posts it with postValue, so it may run off the main thread.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

internal class ExecuteSuccessCallback(private val useCase: CreateMaintenanceConversationUseCase): (ConversationDTO)->Unit{
    override fun invoke(conversationDto: ConversationDTO) {
        (this.useCase.liveData as MutableLiveData<CreateMaintenanceConversationUseCase.Result>)
            .postValue(CreateMaintenanceConversationUseCase.Result.Success(conversationDto))
    }
}
