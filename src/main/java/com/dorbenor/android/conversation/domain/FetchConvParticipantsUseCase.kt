/*
 * Declares the input and outcomes for loading a conversation's participants. Params carries the
 * ExtendedConversationHelper to read from. Result is Loading, Error, or Loaded with the helper's
 * ParticipantList, posted through the liveData inherited from BaseFetchDataUseCase.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import io.dorbenor.shared.utils.ExtendedConversationHelper
import javax.inject.Inject

class FetchConvParticipantsUseCase @Inject constructor() :
        BaseFetchDataUseCase<FetchConvParticipantsUseCase.Params,
                FetchConvParticipantsUseCase.Result>() {
    data class Params(
            var conversationHelper: ExtendedConversationHelper
    )

    sealed class Result {
        object Loading : Result()
        object Error : Result()
        data class Loaded(val participantList: ExtendedConversationHelper.ParticipantList) : Result()
    }

}
