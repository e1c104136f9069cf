/*
 * Single result callback for creating a contact conversation; it receives either a conversation or
 * a throwable, logs any throwable, and posts the matching Result.
 */
package com.dorbenor.android.conversationcore.domain

import androidx.lifecycle.MutableLiveData
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

internal class CreateContactConversationResultCallback(private val useCase: CreateContactConversationUseCase) : (ConversationDTO?, Throwable?) -> Unit {
    override fun invoke(dto: ConversationDTO?, e: Throwable?) {
        e?.let {
            log(it)
        }

        // Error wins whenever a throwable is present, even alongside a DTO: (dto, null) gives
        // Success(dto), while (dto, e) or (null, null) give Error.
        if (dto == null || e != null) {
            (useCase.liveData as MutableLiveData<CreateContactConversationUseCase.Result>).postValue(CreateContactConversationUseCase.Result.Error)
        } else {
            (useCase.liveData as MutableLiveData<CreateContactConversationUseCase.Result>).postValue(CreateContactConversationUseCase.Result.Success(dto))
        }
    }
}
