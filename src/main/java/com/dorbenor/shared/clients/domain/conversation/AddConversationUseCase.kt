/*
 * Creates a conversation or a space, optionally invites participants, saves it, and emits the
 * saved DTO or Error on the shared result flow. execute picks a builder from the presentation type
 * and derives a participant builder from it only when there are invitees. Each invitee is
 * registered by company or external kind and by whether it has a phone number, then addAll runs.
 * Building and saving always go through the original conversation builder, and any exception is
 * logged and emitted as Error.
 */
package com.dorbenor.shared.clients.domain.conversation

import com.dorbenor.shared.clients.data.model.conversation.ParticipantInviteInfo
import com.dorbenor.shared.clients.data.repository.company.CompanyRepository
import com.dorbenor.shared.clients.domain.BaseSaveDataUseCase
import com.dorbenor.shared.clients.extensions.log
import io.dorbenor.shared.async.execute
import io.dorbenor.shared.domain.dtos.CompanyApiDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationDTO
import io.dorbenor.shared.domain.dtos.communication.ConversationPresentation
import io.dorbenor.shared.domain.dtos.communication.Role
import io.dorbenor.shared.utils.ConversationAsyncBuilder
import io.dorbenor.shared.utils.ConversationHelperAsyncService
import kotlinx.coroutines.flow.SharedFlow

class AddConversationUseCase(
    private val asyncService: ConversationHelperAsyncService,
    private val companyRepository: CompanyRepository
) : BaseSaveDataUseCase<AddConversationUseCase.Params, AddConversationUseCase.Result>() {
    sealed class Result {
        data class Created(val dto: ConversationDTO) : Result()
        object Error: Result()
    }
    class Params(val type: ConversationPresentation, val name: String, val participantInviteInfos: List<ParticipantInviteInfo>, val invitationMessage: String?)

    override val result: SharedFlow<Result> get() = getResultSharedFlow()

    @Suppress("LoopWithTooManyJumpStatements")
    override suspend fun execute(params: Params) {
        try {
            // Only CONVERSATION gets the ADMIN user role; every other presentation value creates a
            // space with no role set here.
            val conversationBuilder = when(params.type) {
                ConversationPresentation.CONVERSATION -> {
                    asyncService.createConversation(params.name).setUserRole(Role.ADMIN)
                }
                else -> asyncService.createSpace(params.name)
            }
            // With no invitees, the participant builder is never requested and the conversation is
            // saved right away.
            if (params.participantInviteInfos.isEmpty()) {
                saveDTO(conversationBuilder)
                return
            }
            val builderToAddParticipants = conversationBuilder.builderToAddParticipants().execute()

            for (node in params.participantInviteInfos) {
                val participant = node.participant
                // Company invitees are resolved to their API DTO through the repository. Others
                // are added by id with their name, or with the id itself when the name is null.
                if (participant.isCompany) {
                    if (participant.phoneNumber == null)
                        builderToAddParticipants.addCompanyParticipantWithRole(getCompanyApiDto(participant.id), node.role)
                    else
                        builderToAddParticipants.addCompanyParticipantWithRoleAndNumber(getCompanyApiDto(participant.id), node.role, participant.phoneNumber!!)
                } else {
                    if (participant.phoneNumber == null) {
                        builderToAddParticipants.addExternalParticipantWithRole(participant.id, participant.name ?: participant.id, node.role)
                    } else {
                        builderToAddParticipants.addExternalParticipantWithRoleAndNumber(participant.id, participant.name ?: participant.id, node.role, participant.phoneNumber!!)
                    }
                }
            }
            // A null or blank message, such as "   ", adds no invitation text.
            params.invitationMessage?.let {
                if (it.isNotBlank()) {
                    builderToAddParticipants.withInvitationMessage(params.invitationMessage)
                }
            }
            // Invitees are submitted with addAll before saveDTO builds and saves through the
            // original conversationBuilder, not through the participant builder.
            builderToAddParticipants.addAll()
            saveDTO(conversationBuilder)
        } catch (e: Exception) {
            e.log()
            getResultSharedFlow().emit(Result.Error)
        }
    }

    suspend fun saveDTO(conversationBuilder: ConversationAsyncBuilder) {
        getResultSharedFlow().emit(Result.Created(conversationBuilder.buildAndSave().execute()))
    }

    /**
     * Throws if the repository has no company for the id; inside execute, that exception is turned
     * into Error.
     */
    fun getCompanyApiDto(fileeId: String): CompanyApiDTO =
        companyRepository.get(fileeId)!!
}
