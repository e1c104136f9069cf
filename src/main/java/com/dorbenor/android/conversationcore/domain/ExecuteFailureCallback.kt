/*
 * Failure handler for creating a maintenance conversation. It logs the throwable, then posts
 * Failure to the use case's live data, whatever the exception type.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.shared.clients.extensions.log

internal class ExecuteFailureCallback(private val useCase: CreateMaintenanceConversationUseCase): (Throwable)->Unit{
    override fun invoke(throwable: Throwable) {
        log(throwable)
        (this.useCase.liveData as MutableLiveData<CreateMaintenanceConversationUseCase.Result>)
            .postValue(CreateMaintenanceConversationUseCase.Result.Failure)
    }
}
