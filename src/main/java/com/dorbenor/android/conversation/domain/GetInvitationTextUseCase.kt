/*
 * Fetches the invitation text for an invitation asynchronously and publishes the outcome through
 * the live data inherited from the base fetch use case. Callers build Params, call
 * getInvitationText, and then observe either a Success carrying the text or the Error object.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseFetchDataUseCase

import io.dorbenor.shared.domain.dtos.communication.InvitationInformationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService

import javax.inject.Inject

class GetInvitationTextUseCase @Inject constructor(
    private val conversationHelperAsyncService: ConversationHelperAsyncService
) : BaseFetchDataUseCase<GetInvitationTextUseCase.Params, GetInvitationTextUseCase.Result>() {

    data class Params(
        var inviteInfo: InvitationInformationDTO,
    )

    sealed class Result {
        data class Success(val invitationText: String) : Result()
        object Error : Result()
    }

    /**
     * The error details are dropped, so every failure maps to the single Error object.
     */
    fun getInvitationText(params: Params) {
        conversationHelperAsyncService.getInvitationText(
            params.inviteInfo
        ).execute ({ invitationText ->
            liveData.value = Result.Success(invitationText)
        }, { error ->
            liveData.value = Result.Error
        })
    }
}
