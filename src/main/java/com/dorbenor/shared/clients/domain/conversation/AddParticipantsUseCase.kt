/*
 * Adds invited participants to an existing conversation through the conversation API and stores
 * the conversation the server returns. execute checks connectivity and that the invite list is not
 * empty, then turns each invite into a ParticipantWithRole: companies are looked up in
 * CompanyRepository, and every other type is built as an external participant. It sends these with
 * an optional message, then marks the conversation read and saves the response through persistDTO.
 * Outcomes are reported by emitting a Result on the flow exposed as result, not by a return value.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.ParticipantType
import io.dorbenor.shared.domain.dtos.communication.AddParticipantsDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.StaticConversationHelper
import io.dorbenor.shared.domain.dtos.communication.participants.ParticipantWithRole
import io.dorbenor.shared.http.ConversationApi
import io.dorbenor.shared.storage.StorageService
import io.dorbenor.shared.utils.ExtendedConversationHelper
import io.dorbenor.shared.utils.NetworkStatusProvider
import kotlinx.coroutines.flow.SharedFlow

class AddParticipantsUseCase(
    private val storageService: StorageService<ConversationDTO>,
    private val companyRepository: CompanyRepository,
    private val apiCalls: ConversationApi,
    private val networkStatusProvider: NetworkStatusProvider
) : BaseSaveDataUseCase<AddParticipantsUseCase.Params, AddParticipantsUseCase.Result>() {

    class Params(
        val conversationId: String,
        val helper: ExtendedConversationHelper,
        val inviteList: List<ParticipantInviteInfo>,
        val invitationMessage: String?
    )

    /**
     * NoNetwork is kept apart from Error so callers can tell an offline device from a request that
     * failed.
     */
    sealed class Result {
        data object Error : Result()
        data class Success(val conversationDto: ConversationDTO) : Result()
        data object NoNetwork : Result()
    }

    override fun cleanUp() {}

    override val result: SharedFlow<Result> get() {
        return getResultSharedFlow()
    }

    override suspend fun execute(params: Params) {
        // Runs before any other check, so an offline device gets NoNetwork even when the invite
        // list is empty.
        if (!networkStatusProvider.isOnline()) {
            getResultSharedFlow().emit(Result.NoNetwork)
            return
        }

        // An empty list sends no request and is reported as Error.
        if (params.inviteList.isEmpty()) {
            getResultSharedFlow().emit(Result.Error)
            return
        }

        try {
            // Companies are resolved from the repository; everyone else becomes an external participant
            val newParticipants = params.inviteList.map { participant ->
                when (participant.participant.type) {
                    ParticipantType.COMPANY -> {
                        // If the repository has no company for this id, the mapping yields null
                        // and the invite is later dropped by filterNotNull, so a list of three
                        // with one unknown company sends two participants.
                        val companyDTO = companyRepository.get(participant.participant.id)
                        companyDTO?.let { StaticConversationHelper.toParticipant(it) }
                    }
                    else -> {
                        (StaticConversationHelper.toExternalParticipant(
                            participant.participant.id,
                            participant.participant.name
                        ))
                    }
                }?.let { newParticipant ->
                    ParticipantWithRole(
                        id = newParticipant.id,
                        name = newParticipant.name,
                        type = newParticipant.type,
                        role = participant.role
                    ).apply {
                        // The phone number comes from the invite, not from the converted
                        // participant; the other fields are copied from the converted participant.
                        phoneNumber = participant.participant.phoneNumber
                        kind = newParticipant.kind
                        attributes = newParticipant.attributes
                        externalId = newParticipant.externalId
                        joined = newParticipant.joined
                        conversationPermissions = newParticipant.conversationPermissions
                    }
                }
            }
            // Both null and an empty message are sent as null.
            val invitationMsg = if (params.invitationMessage.isNullOrEmpty()) {
                null
            } else {
                params.invitationMessage
            }
            val invitation = AddParticipantsDTO(newParticipants.filterNotNull(), invitationMsg)
            val operation = apiCalls.addParticipant(params.conversationId, invitation)
            val resultDto = operation.execute()
            // A response for a different conversation id is treated as a failure and nothing is
            // stored or marked read.
            if (resultDto.id == params.conversationId) {
                // Runs before saving, so a failure here skips persistence and is reported as Error
                // by the catch block.
                params.helper.markAllAsRead()
                persistDTO(resultDto)
            } else {
                getResultSharedFlow().emit(Result.Error)
            }
        } catch (e: Exception) {
            log(e)
            getResultSharedFlow().emit(Result.Error)
        }
    }

    /**
     * Emits the conversation returned by the storage put, not the server response passed in.
     */
    private suspend fun persistDTO(conversationDto: ConversationDTO) {
        val save = storageService.put(conversationDto)
        val newConversationDto = save.execute()
        getResultSharedFlow().emit(Result.Success(newConversationDto))
    }
}
