/*
 * Error callback for the action conversation request: it logs the throwable and posts
 * Result.Error, which carries no details, to the use case's liveData.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.shared.clients.extensions.log

internal class CreateActionConversationErrorCallback(private val useCase: CreateActionConversationUseCase) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        log(it)
        (useCase.liveData as MutableLiveData<CreateActionConversationUseCase.Result>).postValue(CreateActionConversationUseCase.Result.Error)
    }
}
