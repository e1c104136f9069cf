/*
 * File-private success callback that wraps the received participant list in Loaded. It posts the
 * result to the participants use case's liveData, replacing any earlier value.
 */
package com.dorbenor.android.conversation.domain

import io.dorbenor.shared.utils.ExtendedConversationHelper

private class FetchConvParticipantsLoadedHandler(private val useCase: FetchConvParticipantsUseCase) : (ExtendedConversationHelper.ParticipantList) -> Unit {
    override fun invoke(it: ExtendedConversationHelper.ParticipantList) {
        useCase.liveData.value = FetchConvParticipantsUseCase.Result.Loaded(
                it
        )
    }

}
