/*
 * Completion callback for the save. A null conversation means failure: any throwable is logged and
 * Error is posted, even when the throwable is also null. Otherwise Success wraps the saved DTO.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO

internal class CreateSimpleShareResultHandler(private val useCase: CreateSimpleShareConversationUseCase) : (  ConversationDTO?, Throwable?) -> Unit{
    override fun invoke(p1: ConversationDTO?, p2: Throwable?) {
        if(p1 == null){
            p2?.let { log(it) }
                useCase.liveData.value =
                CreateSimpleShareConversationUseCase.Result.Error
        } else {

            useCase.liveData.value =
                CreateSimpleShareConversationUseCase.Result.Success(
                    p1
                )
        }
    }
}
