/*
 * Defines the input and outcome of creating a share conversation from invitees, an optional
 * invitation message, documents and a title. It also exposes company lookup, which the
 * participants handler calls for company invitees. CreateSimpleShareResultHandler posts either
 * Error or Success into the liveData inherited from BaseFetchDataUseCase.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseFetchDataUseCase
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.data.repository.conversation.ConversationRepository
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.DocumentApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import javax.inject.Inject

class CreateSimpleShareConversationUseCase  @Inject internal constructor(
    private val conversationRepository : ConversationRepository,
    private val companyRepository: CompanyRepository,
    private val asyncService: ConversationHelperAsyncService,
) :
    BaseFetchDataUseCase<CreateSimpleShareConversationUseCase.Params, CreateSimpleShareConversationUseCase.Result>() {
    /**
     * The fields are mutable; the participants handler reads participantInviteInfos and
     * invitationMessage when it is invoked, so changes made before that point take effect.
     */
    data class Params(
        var participantInviteInfos: List<ParticipantInviteInfo>,
        var invitationMessage: String?,
        var documents: List<DocumentApiDTO>,
        var title: String,
    )

    /**
     * Error carries no cause; the result handler only logs the throwable before posting it.
     */
    sealed class Result {
        object Error : Result()
        data class Success(val conversationDTO: ConversationDTO) : Result()
    }

    /**
     * Throws NullPointerException if the repository has no entry for fId.
     */
    fun getCompanyApiDto(fId: String): CompanyApiDTO {
        return companyRepository.get(fId)!!
    }

}
