/*
 * Creates a conversation from a list of invitees and reports the outcome through liveData as a
 * Result. execute asks the async service for a conversation builder. In the success callback of
 * the participant-adding step, it adds each invitee by kind (company or external, with or without
 * a phone number), attaches a non-blank invitation message and hands the builder to saveDTO.
 * saveDTO builds and saves the conversation and posts Created or Error. A failure of the
 * participant step posts Error directly.
 */
package com.dorbenor.android.conversation.domain

import com.dorbenor.android.core.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.extensions.log

import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.utils.ConversationAsyncBuilder
import io.dorbenor.shared.utils.ConversationHelperAsyncService

import javax.inject.Inject

class AddConversationUseCase @Inject constructor(
    private val asyncService: ConversationHelperAsyncService,
    private val companyRepository: CompanyRepository
) : BaseSaveDataUseCase<AddConversationUseCase.Params, AddConversationUseCase.Result>() {

    class Params {
        /**
         * Must be assigned before execute is called; reading it while uninitialized throws
         * UninitializedPropertyAccessException.
         */
        lateinit var participantInviteInfos: List<ParticipantInviteInfo>
        /**
         * Ignored when null or blank, so the conversation then gets no invitation message.
         */
        var invitationMessage: String? = null
    }

    sealed class Result {
        data class Created(val dto: ConversationDTO) : Result()
        object Error : Result()
    }

    fun execute(params: Params) {
        val conversationBuilder = asyncService.createConversation("")
        // The failure callback logs and posts Error to liveData when adding participants
        // fails.
        conversationBuilder.builderToAddParticipants().execute({ builder ->
            builder.run {
                // nothing is added or saved without participants
                if (params.participantInviteInfos.isNotEmpty()) {
                    params.participantInviteInfos.forEach { participantInviteInfo ->
                        val participant = participantInviteInfo.participant
                        if (participant.isCompany) {
                            // Copied into a local val so that the null check below smart-casts it
                            // for the with-number call.
                            val participantNumber = participant.phoneNumber
                            if (participantNumber == null) {
                                addCompanyParticipantWithRole(
                                    getCompanyApiDto(participant.id),
                                    participantInviteInfo.role
                                )
                            } else {
                                addCompanyParticipantWithRoleAndNumber(
                                    getCompanyApiDto(participant.id),
                                    participantInviteInfo.role,
                                    participantNumber
                                )
                            }
                        } else {
                            if (participant.phoneNumber == null) {
                                // External invitees without a name are added with their id as the
                                // name; for example, id "x1" with a null name is added as "x1".
                                addExternalParticipantWithRole(
                                    participant.id,
                                    participant.name ?: participant.id,
                                    participantInviteInfo.role
                                )
                            } else {
                                addExternalParticipantWithRoleAndNumber(
                                    participant.id,
                                    participant.name ?: participant.id,
                                    participantInviteInfo.role,
                                    participant.phoneNumber!!
                                )
                            }
                        }
                    }
                    // A message of only spaces makes isNotBlank return false, so it is skipped
                    // just like null.
                    if (params.invitationMessage?.isNotBlank() == true) {
                        withInvitationMessage(params.invitationMessage!!)
                    }
                    addAll()
                    saveDTO(conversationBuilder)
                }
            }
        }, {
            log(it)
            liveData.value = Result.Error
        })
    }

    /**
     * A non-null dto posts Created. Otherwise any exception is logged and Error is posted, even
     * when the exception is also null.
     */
    fun saveDTO(conversationBuilder: ConversationAsyncBuilder) {
        conversationBuilder.buildAndSave().execute { dto, exception ->
            dto?.let {
                liveData.value =
                    Result.Created(it)
            } ?: run {
                exception?.let {
                    log(exception)
                }
                liveData.value = Result.Error
            }
        }
    }

    /**
     * Throws NullPointerException when the repository returns null and ClassCastException when the
     * value is not a CompanyApiDTO.
     */
    fun getCompanyApiDto(fId: String) =
        companyRepository.get(fId)!! as CompanyApiDTO
}
