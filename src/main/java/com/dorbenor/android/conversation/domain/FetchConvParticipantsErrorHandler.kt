/*
 * File-private error callback that ignores the throwable and posts Error to the participants use
 * case's liveData.
 */
package com.dorbenor.android.conversation.domain

private class FetchConvParticipantsErrorHandler(private val useCase: FetchConvParticipantsUseCase) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        useCase.liveData.value = FetchConvParticipantsUseCase.Result.Error
    }

}
